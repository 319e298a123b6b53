/*
 * Performs account operations against LoginRadius: reading and updating profiles, registration,
 * email verification, password reset, token refresh and consent management. Most results arrive as
 * Rx Single or Observable values carrying a Result, so expected failures come through as Err
 * values instead of stream errors. AuthRepositoryImpl holds no per-request state. Each call builds
 * a new helper repository and passes it the needed SsoConfig key, the remote endpoints, the error
 * mapper and the token store. initializeSdk must configure LoginRadiusSDK before getSsoProviders,
 * getNativeLogin or getWebLogin are used, because those methods fail with require.
 */
package app.resources

import android.content.Context
import app.auth.ErrorMapper
import app.auth.LoginRadiusRegistrationObject as RegistrationRequest
import app.auth.SocialProvidersRepository
import result.Err
import result.Result2 as Result
import result.get
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import app.login.consent.ConsentForms
import io.reactivex.Observable
import io.reactivex.Single
import app.form.ResponseMapper
import app.auth2.ActiveConsentsRepository
import app.auth2.ConsentRepository
import app.auth2.DeleteAccountRepository
import app.auth2.EmailVerifier
import app.auth2.PasswordResetRepository
import app.auth2.RefreshTokenRepository
import app.auth2.RegistrationRepository
import app.auth2.ResendVerificationRepository
import app.auth2.SottRepository
import app.auth2.UserProfileRepository
import app.auth2.UsernameAvailabilityRepository
import app.auth2.UsernameUpdateRepository
import resources.R
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.SocialNetwork
import app.auth.model.SsoConfig
import app.auth.model.UserInfo
import auth.token.LoginTokenStore

interface AuthRepository {
    fun getUserProfile(): Single<Result<UserInfo, Throwable>>
    fun removeAccount(accountId: String, accessToken: String): Single<Result<Boolean, Throwable>>
    fun updateNickname(accessToken: String, nickname: String): Single<Result<Boolean, Throwable>>
    fun setNickname(nickname: String?, context: Context): Single<Result<Boolean, Throwable>>
    fun register2(loginRadiusRegistrationObject: RegistrationRequest): Observable<Result<UserInfo, Throwable>>
    fun exchangeVerifyToken(verifyToken: String): Observable<Result<UserInfo, Throwable>>
    fun getSsoProviders(): Observable<Result<List<SocialNetwork>, Throwable>>
    fun getNativeLogin(): LoginRadiusSDK.NativeLogin
    fun getWebLogin(): LoginRadiusSDK.WebLogin
    fun requestPasswordReset(email: String): Observable<Result<Unit, Throwable>>
    fun resetPassword(resetToken: String, newPassword: String, confirmNewPassword: String): Observable<Result<Boolean, Throwable>>
    fun getSsoTokens(): Single<Result<Pair<String, String>, Throwable>>
    fun fetchUserProfile(accessToken: String): Single<Result<UserInfo, Throwable>>
    fun getConsentForms(): Observable<ConsentForms>
    fun updateConsents(accessToken: String, consents: ConsentForms): Observable<Result<Boolean, Throwable>>
    class AuthRepositoryImpl(
        private val context: Context,
        private val ssoConfig: SsoConfig,
        private val ssoProvidersRepository: SocialProvidersRepository,
        private val registerMapper: ResponseMapper<RegistrationRequest>,
        private val remoteService: LoginRadiusRemoteService.Endpoints,
        private val errorMapper: ErrorMapper,
        private val ssoTokenUtil: LoginTokenStore,
    ) : AuthRepository {

        private var apiKey: String? = null

        // Reads the stored access token and rejects an empty one before any network call. The
        // rejection is a successful Single holding an Err with EMPTY_TOKEN and a localized label,
        // not an Rx error.
        override fun getUserProfile(): Single<Result<UserInfo, Throwable>> {

            val ssoAccessToken = ssoTokenUtil.getAccessToken()

            return when {
                ssoAccessToken.isEmpty() -> {
                    Single.just(
                        Err(
                            AuthException.AuthExceptionBuilder(
                                AuthExceptionType.EMPTY_TOKEN
                            ).addLabel(
                                context.resources.getString(R.string.trinity_mirror_error_empty_token_error)
                            )
                                .build()
                        )
                    )
                }

                else -> fetchUserProfile(ssoAccessToken)
            }
        }

        // Builds a new SottRepository on every call; its Result carries the token that register2
        // sends with the registration request.
        private fun requestSott(): Observable<Result<String, Throwable>> {
            return SottRepository(ssoConfig, remoteService).getAppDomainUrl()
        }

        // Account deletion sends ssoConfig.newsApiKey, while the consent calls below send
        // ssoConfig.apiKey.
        override fun removeAccount(
            accountId: String,
            accessToken: String
        ): Single<Result<Boolean, Throwable>> {
            return DeleteAccountRepository(remoteService).deleteAccount(
                accountId,
                accessToken,
                ssoConfig.newsApiKey
            )
        }

        override fun updateNickname(
            accessToken: String,
            nickname: String,
        ): Single<Result<Boolean, Throwable>> {
            return UsernameUpdateRepository(errorMapper).updateUsername2(
                accessToken,
                nickname,
            )
        }

        // The context parameter shadows the constructor's context, so this availability check uses
        // the caller's context. A null nickname is forwarded unchanged.
        override fun setNickname(
            nickname: String?,
            context: Context,
        ): Single<Result<Boolean, Throwable>> {
            return UsernameAvailabilityRepository().checkNicknameAvailability(
                nickname,
                errorMapper,
                context
            )
        }

        // require throws IllegalArgumentException when LoginRadiusSDK.validate() returns false;
        // getNativeLogin and getWebLogin enforce the same rule.
        override fun getSsoProviders(): Observable<Result<List<SocialNetwork>, Throwable>> {
            require(isSdkValidated()) { "LoginRadius must be initialized before use" }
            return ssoProvidersRepository.getProviders().toObservable()
        }

        override fun getNativeLogin(): LoginRadiusSDK.NativeLogin {
            require(isSdkValidated()) { "LoginRadius must be initialized before use" }
            // A new login object is built on each call and marked as not required with
            // setRequired(false).
            return LoginRadiusSDK.NativeLogin().apply {
                setRequired(false)
            }
        }

        override fun getWebLogin(): LoginRadiusSDK.WebLogin {
            require(isSdkValidated()) { "LoginRadius must be initialized before use" }
            return LoginRadiusSDK.WebLogin().apply {
                setRequired(false)
            }
        }

        // Runs three requests in sequence: fetch a SOTT, then the active consent forms, then the
        // registration.
        override fun register2(loginRadiusRegistrationObject: RegistrationRequest): Observable<Result<UserInfo, Throwable>> {
            // The SOTT from the first request is needed by the final registration call
            var sott = ""
            // sott is a local variable, so concurrent registrations never share a token. The
            // second flatMap runs only after the first has assigned the token from a successful
            // result.
            return requestSott()
                .flatMap { result ->
                    result.get()
                        ?.let { token ->
                            sott = token
                            getConsentForms()
                        } ?: TODO("handle sott request errors")
                }
                .flatMap { consentForms ->
                    RegistrationRepository(ssoConfig).registerUser(
                        sott,
                        consentForms,
                        loginRadiusRegistrationObject,
                        errorMapper,
                        registerMapper
                    )
                }
        }

        // The token store goes to EmailVerifier along with the verify token, and the result is a
        // UserInfo.
        override fun exchangeVerifyToken(verifyToken: String): Observable<Result<UserInfo, Throwable>> {
            return EmailVerifier(ssoConfig, ssoTokenUtil).verifyEmail2(verifyToken, errorMapper)
        }


        // The email goes to ResendVerificationRepository.resendVerification, and an Err result
        // carries the mapped error.
        override fun requestPasswordReset(email: String): Observable<Result<Unit, Throwable>> {
            return ResendVerificationRepository().resendVerification(email, errorMapper)
        }

        override fun resetPassword(
            resetToken: String,
            newPassword: String,
            confirmNewPassword: String
        ): Observable<Result<Boolean, Throwable>> {
            return PasswordResetRepository(errorMapper)
                .resetPassword(resetToken, newPassword, confirmNewPassword)
        }

        // Uses the stored tokens and newsApiKey; a successful result holds a pair of two strings.
        override fun getSsoTokens(): Single<Result<Pair<String, String>, Throwable>> {
            return RefreshTokenRepository(ssoTokenUtil, remoteService).refreshAccessToken(ssoConfig.newsApiKey)
        }

        // This is the only method that emits a bare ConsentForms without a Result, so any failure
        // reaches subscribers as an Rx error. In register2 such an error ends the whole chain.
        override fun getConsentForms(): Observable<ConsentForms> =
            ActiveConsentsRepository(remoteService).fetchActiveConsents(ssoConfig.apiKey)

        override fun fetchUserProfile(accessToken: String): Single<Result<UserInfo, Throwable>> {
            return UserProfileRepository(ssoConfig, errorMapper).readProfile(accessToken)
        }

        // The consent update is sent with ssoConfig.apiKey and the user's access token.
        override fun updateConsents(
            accessToken: String,
            consents: ConsentForms
        ): Observable<Result<Boolean, Throwable>> {
            return ConsentRepository(context, remoteService).acceptConsents(
                ssoConfig.apiKey,
                accessToken,
                consents
            )
        }

        // The require checks above depend entirely on this call to LoginRadiusSDK.validate().
        fun isSdkValidated(): Boolean {
            return LoginRadiusSDK.validate()
        }

        // The apiKey, siteName, verificationUrl and forgotPasswordUrl values from SsoConfig are
        // passed to LoginRadiusSDK.Initialize. This must run before the validated methods above
        // are called.
        fun initializeSdk() {
            apiKey = ssoConfig.apiKey
            LoginRadiusSDK.Initialize().apply {
                setApiKey(ssoConfig.apiKey)
                setSiteName(ssoConfig.siteName)
                setVerificationUrl(ssoConfig.verificationUrl)
                setResetPasswordUrl(ssoConfig.forgotPasswordUrl)
            }
        }
    }
}
