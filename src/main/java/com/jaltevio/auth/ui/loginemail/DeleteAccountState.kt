/*
 * Declares the login-email store interface and its intent, state and side-effect types. The
 * interface extends d_2 with these three types in that order. The store in
 * FirebaseAnalyticsRepository takes intents through accept and gives states and side effects to
 * observers.
 */
package com.jaltevio.auth.ui.loginemail

import app.auth.model.AuthException
import app.auth.model.SsoLoginCallback
import app.views.SsoEventView
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent
import g1.d_2

interface DeleteAccountState :
    d_2<DeleteAccountState.LoginEmailIntent, DeleteAccountState.LoginEmailState, DeleteAccountState.LoginEmailSideEffect> {

    sealed class LoginEmailState {
        object Idle : LoginEmailState()
        /**
         * shouldShowRedirect is copied from AccountCreatedEvent.Show.showRedirect by the reducer.
         */
        data class Show(val email: String, val shouldShowRedirect: Boolean) : LoginEmailState()
        /**
         * Ready carries no data and comes from AccountCreatedEvent.Idle, so the Idle state appears
         * only as the store's initial state.
         */
        object Ready : LoginEmailState()
        data class Error(val authException: AuthException) : LoginEmailState()
        data class Initializing(val navigation: SsoEventView) : LoginEmailState()
    }

    sealed class LoginEmailIntent {
        data class LoginClicked(
            val email: String,
            val password: String,
            val ssoEventOrigin: SsoEvent.SsoEventOrigin,
            val loginCredentials: SsoLoginCallback
        ) : LoginEmailIntent()

        data class ForgotPasswordClicked(val email: String) : LoginEmailIntent()

        data class SetupLoginParameters(val loginParams: LoginParams) : LoginEmailIntent()
    }

    /**
     * ShowLoadingDialog is the only side effect declared here.
     */
    sealed class LoginEmailSideEffect {
        object ShowLoadingDialog : LoginEmailSideEffect()
    }
}
