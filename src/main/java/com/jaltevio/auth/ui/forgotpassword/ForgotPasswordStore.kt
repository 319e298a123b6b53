/*
 * Defines the forgot-password MVI store. The form's intents go to the given executor, which
 * reports progress as ForgotPasswordMsg values; ForgotPasswordReducer turns these into states, and
 * one-off labels go out as SideEffect. ForgotPasswordEvent is the view's own event type, which the
 * view model translates into Intent.
 */
package com.jaltevio.auth.ui.forgotpassword

import app.auth.model.AuthException
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

internal interface ForgotPasswordStore : Store<ForgotPasswordStore.Intent, ForgotPasswordStore.State, ForgotPasswordStore.SideEffect> {

    sealed class Intent {
        data class Submit(val email: String) : Intent()
        object Cancel : Intent()
    }

    sealed class State {
        object Idle : State()
        object SendMessage : State()
        object Finished : State()
        data class Error(val type: ErrorType) : State()

        sealed class ErrorType {
            object Success : ErrorType()
            data class Generic(val exception: AuthException) : ErrorType()
        }
    }

    sealed class SideEffect {
        object DismissProgress : SideEffect()
    }
}

internal sealed class ForgotPasswordMsg {
    object Loading : ForgotPasswordMsg()
    object Cancelled : ForgotPasswordMsg()
    object EmailNotFound : ForgotPasswordMsg()
    object ResetSucceeded : ForgotPasswordMsg()
    data class AuthFailure(val error: AuthException) : ForgotPasswordMsg()
}

/** Events of the forgot-password form. */
internal sealed class ForgotPasswordEvent {
    data class Submit(val email: String) : ForgotPasswordEvent()
    object Finish : ForgotPasswordEvent()
}

/**
 * Wraps the store built by storeFactory so that it has the ForgotPasswordStore type. It starts
 * Idle and has no bootstrapper (Unit), and the executor factory returns the executor instance
 * passed in instead of making a new one.
 */
internal fun createForgotPasswordStore(storeFactory: StoreFactory, executor: ForgotPasswordExecutor): ForgotPasswordStore =
    object : ForgotPasswordStore,
        Store<ForgotPasswordStore.Intent, ForgotPasswordStore.State, ForgotPasswordStore.SideEffect> by storeFactory.create<ForgotPasswordStore.Intent, Unit, ForgotPasswordMsg, ForgotPasswordStore.State, ForgotPasswordStore.SideEffect>(
            name = "ForgotPasswordStore",
            initialState = ForgotPasswordStore.State.Idle,
            executorFactory = { executor },
            reducer = ForgotPasswordReducer,
        ) {}

/** A sent reset arrives as an Error state of type Success; an unknown email finishes on the error screen. */
private object ForgotPasswordReducer : Reducer<ForgotPasswordStore.State, ForgotPasswordMsg> {
    /**
     * The new state depends only on the message, never on the current state. For example,
     * SendMessage followed by AuthFailure(e) becomes Error(Generic(e)), and Cancelled returns to
     * Idle from any state.
     */
    override fun ForgotPasswordStore.State.reduce(msg: ForgotPasswordMsg): ForgotPasswordStore.State = when (msg) {
        ForgotPasswordMsg.Loading -> ForgotPasswordStore.State.SendMessage
        ForgotPasswordMsg.Cancelled -> ForgotPasswordStore.State.Idle
        ForgotPasswordMsg.EmailNotFound -> ForgotPasswordStore.State.Finished
        ForgotPasswordMsg.ResetSucceeded -> ForgotPasswordStore.State.Error(ForgotPasswordStore.State.ErrorType.Success)
        is ForgotPasswordMsg.AuthFailure -> ForgotPasswordStore.State.Error(ForgotPasswordStore.State.ErrorType.Generic(msg.error))
    }
}
