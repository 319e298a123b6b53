/*
 * Hand-written factory functions wire the login stack together, each building one collaborator
 * from the ones passed in, so callers must create the dependencies first. A workable order is
 * createSsoTokenUtil and createErrorMapper, then createEndpoints, createSsoProvidersRepository and
 * createLoginRadius, then the services that take the resulting AuthRepository, and last
 * createLoginRadiusService, which gathers them into an SsoUserSession. Nothing is cached here:
 * every call returns a new instance, so sharing one instance is up to the caller.
 */
package app.di2

import android.content.Context
import app.auth.ErrorMapper
import app.auth.RegisterFactory
import app.auth.SocialProvidersRepository
import app.auth.model.SsoConfig
import app.auth.session.SsoUserSession
import app.auth4.AuthService
import app.auth4.UserSessionStore
import app.form.FormSpec
import app.form.SignUpForm
import app.form.SignUpMapper
import app.form.ValueSource
import app.resources.AuthRepository
import app.resources.AuthRepository.AuthRepositoryImpl
import auth.AccountApi
import auth.ConsentRepository
import auth.ForgotPasswordApi
import auth.ForgotPasswordRepository
import auth.LoginRadiusAuthRepository
import auth.LoginRadiusConsentRepository
import auth.NoticeStorage
import auth.SdkTokenRepository
import auth.SessionCleaner
import auth.SsoSessionCleaner
import auth.TokenProvider
import auth.UserInfoRepository
import auth.UserInfoSource
import auth.UserPreferencesStore
import auth.token.LoginTokenStore
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import scheduling.SchedulerProvider

object LoginRadiusModule {

    fun createAccountVerificationService(loginRadius: AuthRepository): AccountApi =
        LoginRadiusAuthRepository(loginRadius)

    /**
     * Session clearing works through whichever token store is passed, which should be the same one
     * given to createLoginRadius.
     */
    fun createClearSessionService(ssoTokenUtil: LoginTokenStore): SessionCleaner =
        SsoSessionCleaner(ssoTokenUtil)


    fun createSsoService(loginRadius: AuthRepository): ConsentRepository =
        LoginRadiusConsentRepository(loginRadius)


    fun createForgotPasswordService(schedulerProvider: SchedulerProvider, errorMapper: ErrorMapper): ForgotPasswordApi =
        ForgotPasswordRepository(schedulerProvider, errorMapper)


    /**
     * Builds the AuthRepositoryImpl and initialises its SDK before returning it. An empty apiKey
     * or siteName in config makes this throw IllegalStateException instead, so an uninitialised
     * repository is never returned.
     */
    fun createLoginRadius(
        context: Context,
        config: SsoConfig,
        remoteService: LoginRadiusRemoteService.Endpoints,
        ssoProvidersRepository: SocialProvidersRepository,
        errorMapper: ErrorMapper,
        ssoTokenUtil: LoginTokenStore,
    ): AuthRepository {
        return AuthRepositoryImpl(
            context = context,
            ssoConfig = config,
            ssoProvidersRepository = ssoProvidersRepository,
            registerMapper = SignUpMapper(),
            remoteService = remoteService,
            errorMapper = errorMapper,
            ssoTokenUtil = ssoTokenUtil,
        ).apply {
            if (config.apiKey.isEmpty() || config.siteName.isEmpty()) {
                throw IllegalStateException("You need init ServiceLocator with valid loginRadius key and siteName")
            } else {
                initializeSdk()
            }
        }
    }


    /**
     * Builds the Retrofit proxy for the remote endpoints from the given OkHttpClient and Moshi,
     * using the service's own builder.
     */
    fun createEndpoints(okHttpClient: OkHttpClient, moshi: Moshi):
        LoginRadiusRemoteService.Endpoints {
        return LoginRadiusRemoteService.retrofitBuilder(okHttpClient, moshi)
            .build()
            .create(LoginRadiusRemoteService.Endpoints::class.java)
    }


    fun createErrorMapper(context: Context): ErrorMapper {
        return ErrorMapper(context)
    }

    fun createProfileStorage(context: Context): UserSessionStore {
        return UserPreferencesStore(context)
    }

    fun createRefreshTokenService(
        loginRadius: AuthRepository,
    ): TokenProvider {
        return SdkTokenRepository(loginRadius)
    }

    /**
     * This form-registration source creates its own SignUpMapper instead of taking one, as
     * createLoginRadius also does.
     */
    fun createTokenRepository(
        loginRadius: AuthRepository,
        errorMapper: ErrorMapper,
        schedulerProvider: SchedulerProvider
    ): ValueSource =
        RegisterFactory(loginRadius, SignUpMapper(), errorMapper, schedulerProvider)

    /**
     * Returns a fresh SignUpForm typed as FormSpec.
     */
    fun createClock(): FormSpec = SignUpForm()

    /**
     * Gathers the storage, token and service pieces into one SsoUserSession. Pass the same
     * AuthRepository and LoginTokenStore that built the other services, so they all work on one
     * SDK instance and one token store.
     */
    fun createLoginRadiusService(
        context: Context,
        profileStorage: UserSessionStore,
        clearSessionService: SessionCleaner,
        forgotPasswordService: ForgotPasswordApi,
        userValidationService: UserInfoSource,
        ssoNoticeStorage: NoticeStorage,
        accountVerificationService: AccountApi,
        loginRadius: AuthRepository,
        ssoTokenUtil: LoginTokenStore,
        refreshTokenService: TokenProvider,
        schedulerProvider: SchedulerProvider
    ): AuthService {

        return SsoUserSession(
            profileStorage = profileStorage,
            clearSessionService = clearSessionService,
            forgotPasswordService = forgotPasswordService,
            userValidationService = userValidationService,
            ssoNoticeStorage = ssoNoticeStorage,
            accountVerificationService = accountVerificationService,
            loginRadiusSdk = loginRadius,
            context = context,
            ssoTokenUtil = ssoTokenUtil,
            refreshTokenService = refreshTokenService,
            schedulerProvider = schedulerProvider
        )
    }

    /**
     * Notice storage backed by SharedPreferences for the given context.
     */
    fun createSsoNoticeStorage(context: Context): NoticeStorage =
        NoticeStorage.SharedPrefsNoticeStorage(context)


    fun createSsoProvidersRepository(
        ssoConfig: SsoConfig,
        remoteService: LoginRadiusRemoteService.Endpoints
    ): SocialProvidersRepository =
        SocialProvidersRepository(ssoConfig, remoteService)

    /**
     * A token store bound to the given context. Create it once and share it, since
     * createClearSessionService and createLoginRadius both take it.
     */
    fun createSsoTokenUtil(context: Context): LoginTokenStore {
        return LoginTokenStore(context)
    }


    fun createUserValidationService(loginRadius: AuthRepository): UserInfoSource =
        UserInfoRepository(loginRadius)

}
