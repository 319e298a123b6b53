/*
 * Builds the update-password store by passing storeFactory.a a name, StateIdle as the initial
 * state, no bootstrapper, the injected executor and a reducer. It then wraps the result so that it
 * implements UpdatePasswordStore through delegation. The reducer maps each Msg to exactly one
 * State and copies the AuthException into StateFailure.
 */
package com.jaltevio.auth.ui.updatepassword

import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Intent
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Label
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.State

class UpdatePasswordStoreProvider(
    private val storeFactory: g1.g_2,
    private val updatePasswordExecutor: UpdatePasswordExecutor
) {

    fun createStore(): UpdatePasswordStore =
        UpdatePasswordStoreImpl(
            storeFactory.a(
                name = "UpdatePasswordStore",
                initialState = State.StateIdle,
                bootstrapper = null,
                executorFactory = ::getExecutor,
                reducer = Reducer
            )
        )

    private class UpdatePasswordStoreImpl(store: g1.d_2<Intent, State, Label>) : UpdatePasswordStore, g1.d_2<Intent, State, Label> by store

    /**
     * Returns the same injected instance on every call, so every store created by this provider
     * shares that one executor.
     */
    fun getExecutor() = updatePasswordExecutor

    private object Reducer : g1.c_2<State, Msg> {
        override fun State.a(msg: Msg): State =
            when (msg) {
                Msg.MsgIdle -> State.StateIdle
                Msg.MsgLoading -> State.StateLoading
                Msg.MsgResult.MsgSuccess -> State.StateResult.StateSuccess
                is Msg.MsgResult.MsgFailure -> State.StateResult.StateFailure(msg.authException)
            }

    }
}
