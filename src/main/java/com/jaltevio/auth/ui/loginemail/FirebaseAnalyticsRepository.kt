/*
 * Builds the login-email store. storeFactory.a receives a name, the Idle initial state, a
 * bootstrapper, an executor factory and a reducer. The inner Store passes every DeleteAccountState
 * member through to the object that call returns. The bootstrapper sends ContinueAction, and the
 * reducer maps AccountCreatedEvent messages to LoginEmailState.
 */
package com.jaltevio.auth.ui.loginemail

import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailIntent
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailSideEffect
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailState
import g1.c_2
import g1.g_2
import j1.e_2

internal class FirebaseAnalyticsRepository(
    private val storeFactory: g_2,
    val loginEmailExecutor: LoginEmailStore
) {

    /**
     * Each call builds a new Store and a new underlying store, but all of them share the one
     * loginEmailExecutor passed to the constructor.
     */
    fun createStore(): DeleteAccountState {
        return Store()
    }

    /**
     * The class is inner so that it can read storeFactory and loginEmailExecutor from the
     * enclosing instance.
     */
    inner class Store : DeleteAccountState {

        private val store = storeFactory.a(
            name = "LoginEmailStore",
            initialState = LoginEmailState.Idle,
            bootstrapper = LoginEmailExecutor(),
            executorFactory = {
                loginEmailExecutor
            },
            reducer = TopicsPagerState
        )

        override fun a(observer: n1.b<in LoginEmailState>): n1.a_2 = store.a(observer)
        override fun b() = store.b()
        override val state get() = store.state
        override val isDisposed get() = store.isDisposed
        override fun d(observer: n1.b<in LoginEmailSideEffect>): n1.a_2 = store.d(observer)
        override fun dispose() = store.dispose()
        override fun accept(intent: LoginEmailIntent) = store.accept(intent)

    }

    private object TopicsPagerState : c_2<LoginEmailState, AccountCreatedEvent> {
        /**
         * The when is exhaustive over the sealed class, so a new AccountCreatedEvent variant will
         * not compile until it is mapped here.
         */
        override fun LoginEmailState.a(msg: AccountCreatedEvent): LoginEmailState =
            when (msg) {
                is AccountCreatedEvent.Error -> LoginEmailState.Error(msg.authException)
                AccountCreatedEvent.Idle -> LoginEmailState.Ready
                is AccountCreatedEvent.Show -> LoginEmailState.Show(msg.email, msg.showRedirect)
                is AccountCreatedEvent.Initializing -> LoginEmailState.Initializing(msg.navigation)
            }
    }

    private class LoginEmailExecutor : e_2<LoginEmailAction>() {

        // Dispatches the initial action as soon as the store starts.
        override fun invoke() {
            b(LoginEmailAction.ContinueAction)
        }
    }
}
