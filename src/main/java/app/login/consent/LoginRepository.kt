/*
 * Drives user login through the LoginRadius SDK and delivers the loaded user profile to callbacks.
 * Email login goes through login, which stores the access and refresh tokens and then calls
 * fetchUserProfile. fetchUserProfile wraps the caller's callback and hands it to loadUserProfile.
 * When the profile load fails with a consent-not-submitted error, acceptConsents fetches the
 * consent forms, saves them with the token and loads the profile again. Selecting a social network
 * starts a native or web login on the held activity with request code 200.
 */
package app.login.consent

import android.app.Activity
import app.auth.ErrorMapper
import app.auth.model.AuthExceptionType
import app.auth.model.SocialNetwork
import app.auth.model.SsoLoginCallback
import app.auth.model.UserInfo
import app.di2.ServiceLocator
import app.resources.AuthRepository
import auth.ConsentRepository
import auth.callbacks.UserResultCallback
import auth.token.LoginTokenStore
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import app.auth.model.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import dagger.hilt.EntryPoints as ComponentLookup
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import result.Err
import result.Ok
import result.Result2 as Result
import result.getErrorOrNull
import rx.SubscriptionHandle
import scheduling.SchedulerProvider
import social.SocialLoginCallback

class LoginRepository(
    private val loginRadius: AuthRepository,
    private val activity: Activity,
    private val errorMapper: ErrorMapper,
    private val consentsService: ConsentRepository,
    private val schedulerProvider: SchedulerProvider,
    private val ssoTokenUtil: LoginTokenStore
)  : SsoLoginCallback {

    private var profileDisposable: SubscriptionHandle? = null

    /**
     * Builds a repository from services on the ServiceLocator entry point, which is read from the
     * application context, while keeping the given activity for SDK calls.
     */
    companion object Factory { fun create(activity: Activity): SsoLoginCallback {
             // Get service locator from app context

            val serviceLocator = ComponentLookup.get(activity.applicationContext, ServiceLocator::class.java)

            return LoginRepository(
                loginRadius = serviceLocator.loginRadius,
                activity = activity,
                errorMapper = serviceLocator.errorMapper,
                consentsService = serviceLocator.authService,
                schedulerProvider = serviceLocator.schedulerProvider,
                ssoTokenUtil = serviceLocator.ssoTokenUtil
            )
        }
    }

    private var consentDisposable: SubscriptionHandle? = null

    // Submits the consent forms, then loads the user profile again
    private fun acceptConsents(edvToken: String, callback: SocialLoginCallback) {
        // Chains three calls: fetch the consent forms, save them for the token, then reload the
        // profile as an observable. A thrown failure at any step reaches the error handler, where
        // errorMapper maps it.
        val disposable =
            consentsService.getConsentForms()
                .flatMap { consentsService.saveConsentForms(edvToken, it) }
                .flatMap { loginRadius.fetchUserProfile(edvToken).toObservable() }
                .compose(observableSchedulers())
                .subscribe({ onResult ->
                    if(onResult is Ok){
                        callback.onResult(onResult)
                    }
                    if(onResult is Err<*>){
                        // Passes the contained error on in a new Err that matches the callback's
                        // result type.
                        callback.onResult(Err(onResult.getErrorOrNull()!!))
                    }
                }, { onError ->

                    callback.onResult(Err(errorMapper.map(onError)))
                })
        consentDisposable = disposable
    }

    /**
     * Stores the access token via login and the refresh token separately. onSuccess calls this
     * before fetching the profile.
     */
    private fun saveTokens(tokenStore: LoginTokenStore, data: LoginData) {
        tokenStore.login(data.getAccessToken())
        tokenStore.setRefreshToken(data.getRefreshToken())
    }

    override fun onNetworkSelected(socialNetwork: SocialNetwork) {
        val nativeLogin = loginRadius.getNativeLogin()
        val webLogin = loginRadius.getWebLogin()
        // Google and Facebook use native login with setSocialAppName, while Twitter and Apple use
        // web login with setProvider. Any other network does nothing.
        when (socialNetwork) {
            SocialNetwork.GOOGLE -> {
                nativeLogin.setSocialAppName(socialNetwork.providerName)
                nativeLogin.startGoogleNativeLogin(activity, 200)
            }
            SocialNetwork.FACEBOOK -> {
                nativeLogin.setSocialAppName(socialNetwork.providerName)
                nativeLogin.startFacebookNativeLogin(activity, 200)
            }
            SocialNetwork.TWITTER -> {
                webLogin.setProvider(socialNetwork.providerName)
                webLogin.startWebLogin(activity, 200)
            }
            SocialNetwork.APPLE -> {
                webLogin.setProvider(socialNetwork.providerName)
                webLogin.startWebLogin(activity, 200)
            }
            else -> {}
        }
    }

    override fun login(loginParams: LoginParams, loginCallback: UserResultCallback) {
            val mParameters = QueryParams()
            mParameters.setEmail(loginParams.email);
            mParameters.setPassword(loginParams.password)

            val mAuthenticationAPI = AuthenticationAPI()
            mAuthenticationAPI.login(activity, mParameters, object: AsyncHandler<LoginData> {
                override fun onSuccess(data: LoginData) {
                    saveTokens(ssoTokenUtil, data)

                    // Uses the access token just received, so the profile load runs only after a
                    // successful login.
                    fetchUserProfile(data.getAccessToken(), loginCallback)

                }

                override fun onFailure(error: Throwable, errorcode: String) {
                   loginCallback.onResult(Err(errorMapper.map(error)))

                }
            })
    }

    fun loadUserProfile(token: String, socialLoginCallback: SocialLoginCallback) {
        val disposable = loginRadius.fetchUserProfile(token)
            .compose(singleSchedulers())
            .subscribe({ onResult ->
                if(onResult is Ok){
                    socialLoginCallback.onResult((onResult))
                }
                when(onResult) {
                    is Err -> when((onResult.error as AuthException).exceptionType) {
                        AuthExceptionType.CONSENT_NOT_SUBMITTED -> acceptConsents(token, socialLoginCallback)
                        else -> socialLoginCallback.onResult(Err(onResult.error))
                    }
                    else -> {}
                }

            }, { throwable ->

                socialLoginCallback.onResult(Err(errorMapper.map(throwable)))
            })
        // Each call replaces the previously stored handle with the new subscription.
        profileDisposable = disposable

    }

    fun fetchUserProfile(token: String, loginCallback: UserResultCallback) {
        // Adapts a UserResultCallback to SocialLoginCallback so email login reuses
        // loadUserProfile, including its consent handling.
        loadUserProfile(token, object: SocialLoginCallback {
            override fun onResult(userInfoResult: Result<UserInfo, Throwable>) {
                   loginCallback.onResult(userInfoResult)
            }
        })

    }


    /**
     * Both helpers take thread scheduling from the schedulerProvider transformers, which the
     * profile and consent chains apply through compose.
     */
    private fun <T> observableSchedulers(): ObservableTransformer<T, T> = schedulerProvider.observableTransformer()

    private fun <T> singleSchedulers(): SingleTransformer<T, T> = schedulerProvider.singleTransformer()
}
