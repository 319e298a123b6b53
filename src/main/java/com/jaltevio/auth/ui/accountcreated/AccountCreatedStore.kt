/*
 * Public contract of the account-created store, fixing its intent, state and label types.
 */
package com.jaltevio.auth.ui.accountcreated

import com.arkivanov.mvikotlin.core.store.Store
import app.auth.model.AuthException

interface AccountCreatedStore : Store<AccountCreatedStore.AccountCreatedIntent, AccountCreatedStore.AccountCreatedState, AccountCreatedStore.AccountCreatedLabel> {

    /**
     * Intents the UI sends; ResendClicked carries the email to send to.
     */
    sealed class AccountCreatedIntent {
        object ContinueClicked : AccountCreatedIntent()
        object BackClicked : AccountCreatedIntent()
        data class ResendClicked(val email: String) : AccountCreatedIntent()
    }

    /**
     * One-off signals for observers that are not kept in state.
     */
    sealed class AccountCreatedLabel {
        object NavigateNextLabel : AccountCreatedLabel()
        object ResendStartedLabel : AccountCreatedLabel()
    }

    /**
     * State starts as IdleState; Error keeps the mapped exception for display.
     */
    sealed class AccountCreatedState {
        object IdleState : AccountCreatedState()
        data class Error(val authException: AuthException) : AccountCreatedState()
        object ResentState : AccountCreatedState()
    }
}
