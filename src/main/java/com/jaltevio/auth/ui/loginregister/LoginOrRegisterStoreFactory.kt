/*
 * Builds the login-or-register store through MVIKotlin's StoreFactory, starting from Idle with a
 * bootstrapper, the injected executor and a reducer. The executor emits LoginOrRegisterMessage
 * values, and the reducer maps each one to a new state.
 */
package com.jaltevio.auth.ui.loginregister

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

internal class LoginOrRegisterStoreFactory(
    private val storeFactory: StoreFactory,
    val loginOrRegisterExecutor: LoginOrRegisterExecutor
) {

    /**
     * Each call builds a new store, but all of them get the same injected executor instance.
     */
    fun create(): LoginOrRegisterStore =
        LoginOrRegisterStoreImpl(this)

    /**
     * The mapping ignores the current state, so a given message always yields the same state.
     */
    private object LoginOrRegisterReducer : Reducer<LoginOrRegisterStore.State, LoginOrRegisterMessage> {
        override fun LoginOrRegisterStore.State.reduce(msg: LoginOrRegisterMessage): LoginOrRegisterStore.State =
            when (msg) {
                is LoginOrRegisterMessage.Initializing -> LoginOrRegisterStore.State.Initializing(navigation = msg.navigation)
                is LoginOrRegisterMessage.Error -> LoginOrRegisterStore.State.Error(msg.authException, msg.shouldHideSocial)
                is LoginOrRegisterMessage.SocialNetworks -> LoginOrRegisterStore.State.Show(socialNetwork = msg.socialNetwork)
                // The when is exhaustive over the sealed class, so any new message must be mapped
                // here before the code compiles.
                LoginOrRegisterMessage.ResetReceived -> LoginOrRegisterStore.State.Done
            }
    }

    /**
     * Implements the store purely by delegating to a store created at construction.
     */
    private class LoginOrRegisterStoreImpl(private val factory: LoginOrRegisterStoreFactory) :
        LoginOrRegisterStore, Store<LoginOrRegisterStore.Intent, LoginOrRegisterStore.State, LoginOrRegisterStore.Label> by factory.storeFactory.create(
            name = "LoginOrRegisterStore",
            initialState = LoginOrRegisterStore.State.Idle,
            bootstrapper = Bootstrapper(),
            executorFactory = { factory.loginOrRegisterExecutor },
            reducer = LoginOrRegisterReducer
        )

    // Sends the initial action to the executor when the store starts.
    private class Bootstrapper : CoroutineBootstrapper<LoginOrRegisterStoreAction>() {
        override fun invoke() {
            dispatch(LoginOrRegisterStoreAction.Init)
        }
    }
}
