/*
 * Declares the contract of the login-or-register MVI store: the intents it accepts, the states its
 * reducer can produce and the labels it may publish. LoginOrRegisterStoreFactory builds the
 * implementation by delegating to an MVIKotlin StoreFactory.
 */
package com.jaltevio.auth.ui.loginregister

import app.auth.model.AuthException
import app.auth.model.SocialNetwork
import app.auth.model.SsoLoginCallback
import app.views.SsoEventView
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.auth.SsoEvent.SsoEventOrigin

interface LoginOrRegisterStore : Store<LoginOrRegisterStore.Intent, LoginOrRegisterStore.State, LoginOrRegisterStore.Label> {

    sealed class Intent {
        object Bootstrapped : Intent()
        data class SignInClicked(val ssoEventOrigin: SsoEventOrigin) : Intent()
        data class SocialButtonClicked(
            val socialNetwork: SocialNetwork,
            val loginCredentials: SsoLoginCallback
        ) : Intent()

        data class OnEmailRegisterResult(val email: String) : Intent()
        object Dismissed : Intent()
        object Reset : Intent()
        data class ObserveSocialLogin(
            val ssoEventOrigin: SsoEventOrigin,
            val loginCredentials: SsoLoginCallback
        ) : Intent()
    }

    /**
     * Idle is only the initial state, because the reducer in this package never returns it. After
     * ResetReceived, the store settles in Done instead.
     */
    sealed class State {
        object Idle : State()
        data class Initializing(val navigation: SsoEventView) : State()
        data class Show(val socialNetwork: List<SocialNetwork>?) : State()
        object Done : State()
        /**
         * shouldHideSocial is copied unchanged from LoginOrRegisterMessage.Error.
         */
        data class Error(val authException: AuthException, val shouldHideSocial: Boolean) : State()
    }

    /**
     * Labels are one-off events kept apart from state, and neither of them carries data.
     */
    sealed class Label {
        object Loaded : Label()
        object Failed : Label()
    }
}
