/*
 * Store that turns login-screen intents into state updates and navigation calls. LoginClicked
 * builds LoginParams and submits them through SignInView; the asynchronous callback reduces to
 * Error or Idle and reports analytics. SetupLoginParameters records the parameters and reduces to
 * Show, and the redirectFromLinking flag stored then is carried into later login attempts through
 * the shared loginParams field. ContinueAction hands the SsoEventView to the Initializing state.
 */
package com.jaltevio.auth.ui.loginemail

import auth.callbacks.UserResultCallback
import app.auth.model.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import app.auth.model.SocialProvider
import com.jaltevio.domain.model.auth.SsoEvent
import app.auth.model.SsoLoginCallback
import app.auth.model.UserInfo
import app.auth.model.reportException
import kotlinx.coroutines.CoroutineDispatcher
import result.Err
import result.Ok
import result.Result2
import app.views.SignInView
import app.views.SsoEventView
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailIntent
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailSideEffect
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailState
import store.Store
import tracking.AuthAnalytics

class LoginEmailStore(
    private val authNavigation: SignInView,
    private val navigation: SsoEventView,
    private val analytics: AuthAnalytics,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : Store<LoginEmailIntent, LoginEmailAction, LoginEmailState, AccountCreatedEvent, LoginEmailSideEffect>(mainContext) {

    /**
     * Written by SetupLoginParameters and by every login attempt; when it was never set,
     * redirectFromLinking counts as false.
     */
    private var loginParams: LoginParams? = null

    override fun executeIntent(intent: LoginEmailIntent, getState: () -> LoginEmailState) {
        when (intent) {
            is LoginEmailIntent.LoginClicked -> performLogin(intent.email, intent.password, intent.ssoEventOrigin, intent.loginCredentials)
            is LoginEmailIntent.ForgotPasswordClicked -> openUrl(intent.email)
            is LoginEmailIntent.SetupLoginParameters -> storeLoginParams(intent.loginParams)
        }
    }

    override fun executeAction(action: LoginEmailAction, getState: () -> LoginEmailState) {
        when (action) {
            LoginEmailAction.ContinueAction -> reduce(AccountCreatedEvent.Initializing(navigation))
        }
    }

    /**
     * Receives the email from ForgotPasswordClicked and passes it to navigation.showSsoFailure.
     */
    private fun openUrl(url: String) {
        navigation.showSsoFailure(url)
    }

    /**
     * The loading side effect is sent before the request so the dialog shows first. The linking
     * flag is kept from earlier params: after setup with redirectFromLinking true, a login with
     * new credentials still submits true.
     */
    private fun performLogin(email: String, password: String, origin: SsoEvent.SsoEventOrigin, callback: SsoLoginCallback) {
        sendSideEffect(LoginEmailSideEffect.ShowLoadingDialog)
        val fromLinking = loginParams?.redirectFromLinking ?: false
        val params = LoginParams(email, password, fromLinking)
        loginParams = params
        authNavigation.submitLogin(params, callback, origin, object : UserResultCallback {
            // Ok leads to the success path with the user info, and Err to the failure path with
            // the error as an AuthException.
            override fun onResult(userInfoResult: Result2<UserInfo?, Throwable>) {
                if (userInfoResult is Ok) onLoginSucceeded(userInfoResult.value!!)
                if (userInfoResult is Err) onLoginFailed(userInfoResult.error as AuthException)
            }
        })
    }

    /**
     * The Error state is reduced first, then the error type goes to analytics and the exception is
     * reported.
     */
    private fun onLoginFailed(error: AuthException) {
        reduce(AccountCreatedEvent.Error(error))
        analytics.onSsoSignInError(error.exceptionType)
        reportException(error)
    }

    /**
     * Success resets the state to Idle and records the sign-in with EmailProvider as the social
     * provider.
     */
    private fun onLoginSucceeded(userInfo: UserInfo) {
        reduce(AccountCreatedEvent.Idle)
        analytics.onSsoSignInSuccess(userInfo, SocialProvider.EmailProvider)
    }

    /**
     * Reducing to Show hands the stored email and linking flag on, so the screen can prefill the
     * email field and show its error view.
     */
    private fun storeLoginParams(params: LoginParams) {
        loginParams = params
        reduce(AccountCreatedEvent.Show(params.email, params.redirectFromLinking))
    }

}
