package com.jaltevio.auth.ui.accountcreated

import app.auth.model.AuthException

/** What the account-created screen renders and the one-off effects it handles. */
interface AccountCreatedContract {

    sealed class State {
        object IdleState : State()
        data class ErrorState(val authException: AuthException) : State()
        object ResentState : State()
    }

    sealed class SideEffect {
        object ResendStartedLabel : SideEffect()
        object NavigateNextLabel : SideEffect()
    }
}
