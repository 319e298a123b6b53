/*
 * Declares the update-password store's contract: the state views observe, the single ResetPassword
 * intent they send, and the one-shot LabelSubmitting label. State starts at StateIdle, passes
 * through StateLoading, then reaches a StateResult that is either success or a failure holding an
 * AuthException.
 */
package com.jaltevio.auth.ui.updatepassword

import app.auth.model.AuthException

interface UpdatePasswordStore : g1.d_2<UpdatePasswordStore.Intent, UpdatePasswordStore.State, UpdatePasswordStore.Label> {

    // state that is publicly observable
    sealed class State {
        object StateIdle : State()
        object StateLoading : State()
        sealed class StateResult : State() {
            object StateSuccess : StateResult()
            data class StateFailure(val authException: AuthException) : StateResult()
        }
    }

    // intents received from views
    sealed class Intent {
        /**
         * The error texts come from the view, and the executor puts them unchanged into its
         * validation exceptions.
         */
        data class ResetPassword(
            val token: String,
            val password: String,
            val confirmPassword: String,
            val notMatchingErrorText: String,
            val notEmptyErrorText: String
        ) : Intent()
    }

    // one-time effects toward views
    sealed class Label {
        object LabelSubmitting : Label()
    }
}
