/*
 * Drives the login-or-register screen by turning store intents into store messages, labels and
 * calls on two view interfaces. Work on repositories and the auth service runs on ioContext, and
 * each message or label is switched back to mainContext before it reaches the store. Social login
 * has two stages: an ObserveSocialLogin intent starts a listener on the app event bus and loads
 * the provider list, and a matching dialog result later stores the tokens, loads the user profile
 * and then reports success or error. Email login and register results both re-read the current
 * user from the auth service before tracking, dispatching or navigating.
 */
package com.jaltevio.auth.ui.loginregister

import android.content.Intent
import social.SocialLoginCallback as UserInfoCallback
import com.jaltevio.domain.model.auth.SsoEvent
import app.auth.ErrorMapper
import events.CoAppEvent
import events.CoAppEventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.reactive.asFlow
import app.login.consent.LoginRepository as LoginRadiusLoginCredentials
import app.resources.AuthRepository
import app.auth.model.AuthException
import app.auth.model.SocialNetwork
import app.auth.model.SocialProvider
import app.auth.model.SsoLoginCallback
import app.auth.model.UserInfo
import store.BaseStore as BaseExecutor
import app.views.SignInView
import app.views.SsoEventView
import result.Err
import result.Ok
import result.Result2
import result.getErrorOrNull
import result.getOrNull
import kotlinx.coroutines.rx2.asFlow as asAppFlow
import app.auth4.AuthService
import tracking.AuthAnalytics

/**
 * Every launched coroutine uses the scope inherited from the base store, which is built with
 * mainContext, so unqualified launches start on that dispatcher.
 */
internal class LoginOrRegisterExecutor(
    private val loginRadius: AuthRepository,
    private val errorMapper: ErrorMapper,
    private val ssoRepository: AuthService,
    private val analytics: AuthAnalytics,
    private val authNavigation: SignInView,
    private val navigation: SsoEventView,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : BaseExecutor<
    LoginOrRegisterStore.Intent,
    LoginOrRegisterStoreAction,
    LoginOrRegisterStore.State,
    LoginOrRegisterMessage,
    LoginOrRegisterStore.Label>(mainContext) {

    /**
     * The only action, Init, hands the navigation view to the reducer through an Initializing
     * message.
     */
    override fun executeAction(
        action: LoginOrRegisterStoreAction,
        getState: () -> LoginOrRegisterStore.State
    ) {
        when (action) {
            LoginOrRegisterStoreAction.Init ->
                dispatch(LoginOrRegisterMessage.Initializing(navigation))
        }
    }

    override fun handleIntent(
        intent: LoginOrRegisterStore.Intent,
        getState: () -> LoginOrRegisterStore.State
    ) {
        // Sealed object intents are matched with ==, data intents with is; an intent that matches
        // no branch is ignored.
        when {
            intent is LoginOrRegisterStore.Intent.ObserveSocialLogin ->
                observeSocialLogin(intent.ssoEventOrigin, intent.loginCredentials)

            intent is LoginOrRegisterStore.Intent.SocialButtonClicked ->
                beginSocialLogin(intent.socialNetwork, intent.loginCredentials)

            intent == LoginOrRegisterStore.Intent.Reset ->
                navigateBack()

            intent == LoginOrRegisterStore.Intent.Bootstrapped ->
                authNavigation.dismissProgress()
            intent is LoginOrRegisterStore.Intent.SignInClicked -> openSsoLogin(intent.ssoEventOrigin)
            // A Dismissed intent is treated as the end of an email login, so it triggers a re-read
            // of the current user.
            intent == LoginOrRegisterStore.Intent.Dismissed -> onEmailLoginResult()
            intent is LoginOrRegisterStore.Intent.OnEmailRegisterResult ->
                onEmailRegisterResult(intent.email)
        }
    }

    private fun observeSocialLogin(
        origin: SsoEvent.SsoEventOrigin,
        loginCredentials: SsoLoginCallback
    ) {
        // Each ObserveSocialLogin intent launches another collector that lives until the scope is
        // cancelled, so repeated intents handle each dialog result once per collector.
        scope.launch {
            CoAppEventBus
                .events()
                .filter { it is CoAppEvent.LoginDialogActivityResult }
                .collectLatest {
                    // The filter above guarantees the event type, so this cast cannot fail.
                    val message = (it as CoAppEvent.LoginDialogActivityResult)
                    // Only results with resultCode 200 and requestCode 2 continue; any other
                    // dialog result is dropped without a message.
                    if (message.resultCode == 200
                        && message.requestCode == 2
                    ) {
                        loginWithSocialTokens(message.data, origin, loginCredentials)
                    }
                }
        }
        // Provider loading starts at once, in parallel with the listener, and does not wait for
        // any event.
        setupSocialButtons()
    }

    /**
     * Shared success path for social and email login: record the analytics event, then reset the
     * screen state on the main dispatcher.
     */
    private suspend fun trackLogin() {
        analytics.onSsoLoginRegLogin()
        dispatchOnMainContext(LoginOrRegisterMessage.ResetReceived)
    }

    /**
     * The error message keeps the social buttons visible, unlike provider-loading errors, which
     * hide them.
     */
    private suspend fun onLoginError(error: AuthException) {
        dispatchOnMainContext(
            LoginOrRegisterMessage.Error(
                error,
                shouldHideSocial = false
            )
        )
        analytics.onSsoSignInError(error.exceptionType)
    }

    private fun loginWithSocialTokens(
        intent: Intent?,
        origin: SsoEvent.SsoEventOrigin,
        loginCredentials: SsoLoginCallback
    ) {
        // A null intent or a missing extra falls back to an empty string, which is still passed to
        // setCredentials and to the profile load.
        val accessToken = intent?.getStringExtra("accesstoken") ?: ""
        val refreshToken = intent?.getStringExtra("refreshtoken") ?: ""
        ssoRepository.setCredentials(accessToken, refreshToken)
        loginCallback(
            loginCredentials,
            accessToken,
            origin
        )
    }

    private fun loginCallback(
        loginCredentials: SsoLoginCallback,
        accessToken: String,
        origin: SsoEvent.SsoEventOrigin
    ) {
        // This cast throws ClassCastException if the callback is not also a LoginRepository.
        val loginRadius = loginCredentials as LoginRadiusLoginCredentials
        loginRadius.loadUserProfile(accessToken, object : UserInfoCallback {
            // The callback may be invoked on any thread, so both outcomes move onto ioContext; a
            // result that is neither Ok nor Err is ignored.
            override fun onResult(userInfoResult: Result2<UserInfo, Throwable>) {
                if (userInfoResult is Ok) {
                    scope.launch(ioContext) {
                        handleSocialLoginResult(userInfoResult, origin)
                    }
                }
                if (userInfoResult is Err) {
                    scope.launch(ioContext) {
                        // An error that is not an AuthException makes this cast throw inside the
                        // launched coroutine.
                        onLoginError(userInfoResult.getErrorOrNull() as AuthException)
                    }
                }
            }
        })
    }

    private suspend fun handleSocialLoginResult(
        result: Result2<UserInfo, Throwable>,
        ssoEventOrigin: SsoEvent.SsoEventOrigin
    ) {
        // The successful profile result is forwarded to the view together with its origin before
        // the login is tracked.
        authNavigation.showSsoError(result, ssoEventOrigin)
        trackLogin()
    }

    private fun beginSocialLogin(
        socialNetwork: SocialNetwork,
        loginCredentials: SsoLoginCallback
    ) {
        // The Failed label is published before the social login form is shown.
        publishState(LoginOrRegisterStore.Label.Failed)
        authNavigation.showLoginForm(socialNetwork, loginCredentials)
    }

    private suspend fun dispatchOnMainContext(message: LoginOrRegisterMessage) {
        withContext(mainContext) {
            dispatch(message)
        }
    }

    private fun onEmailLoginResult() {
        scope.launch {
            withContext(ioContext) {
                // The single-valued source is turned into a Flowable and then a Flow so that it
                // can be collected inside the coroutine; each emission is handled, with Ok tracked
                // and Err reported.
                ssoRepository.fetchCurrentUser()
                    .toFlowable()
                    .asFlow()
                    .collect { result ->
                        if(result is Ok) {
                            trackLogin()
                        }
                        if (result is Err) {
                            onLoginError(result.getErrorOrNull() as AuthException)
                        }
                    }
            }
        }
    }

    private fun onEmailRegisterResult(email: String) {
        scope.launch {
            withContext(ioContext) {
                ssoRepository.fetchCurrentUser()
                    .toFlowable()
                    .asFlow()
                    .collect { result ->
                        result.getOrNull()?.let {
                            // The registration analytics event fires only when the result holds a
                            // value, while the view receives the result in either case.
                            analytics.onSsoRegisterSuccess(it, SocialProvider.EmailProvider)
                        }
                        authNavigation.onSsoResult(result)
                        // Navigation touches the view, so it switches back to the main dispatcher
                        // after the IO-bound fetch.
                        withContext(mainContext) {
                            navigateToUrl(email)
                        }
                    }
            }
        }
    }

    private fun navigateToUrl(email: String) {
        navigation.showMessage(email)
    }

    private fun openSsoLogin(origin: SsoEvent.SsoEventOrigin) {
        navigation.showSsoState(origin)
    }

    private fun navigateBack() {
        navigation.onSsoCancelled()
    }

    private suspend fun publishOnMainContext(label: LoginOrRegisterStore.Label) {
        withContext(mainContext) {
            publishState(label)
        }
    }

    private fun setupSocialButtons() {
        // The Rx provider stream is collected on ioContext. An exception thrown by the stream is
        // mapped by errorMapper in catch, while an Err value is cast directly; both paths hide the
        // social buttons.
        scope.launch(ioContext) {
            loginRadius
                .getSsoProviders()
                .asAppFlow()
                .catch {
                    withContext(mainContext) {
                        dispatch(
                            LoginOrRegisterMessage.Error(
                                errorMapper.map(it),
                                shouldHideSocial = true
                            )
                        )
                    }
                }
                .collect {
                    when (it) {
                        is Ok -> {
                            // The provider list is dispatched before the Loaded label is
                            // published, so the state already holds the networks when the label
                            // arrives.
                            dispatchOnMainContext(LoginOrRegisterMessage.SocialNetworks(it.value))
                            publishOnMainContext(LoginOrRegisterStore.Label.Loaded)
                        }

                        is Err -> {
                            dispatchOnMainContext(
                                LoginOrRegisterMessage.Error(
                                    authException = it.getErrorOrNull()!! as AuthException,
                                    shouldHideSocial = true
                                )
                            )
                        }
                    }
                }
        }
    }
}
