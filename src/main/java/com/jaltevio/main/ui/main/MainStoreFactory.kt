/*
 * Builds the main screen store: createStore wraps the result of g_2.b.a, called with the given
 * mini-player flag as initial state, the shared MainExecutor, InitialActionBootstrap and
 * StoreReducer, and exposes it as MainContract through delegation.
 */
package com.jaltevio.main.ui.main

import g1.c_2
import g1.d_2
import g1.g_2
import j1.e_2

class MainStoreFactory(
        private val storeFactory: g_2,
        private val mainExecutor: MainExecutor
) {
    fun createStore(isMiniPlayerDisplayed: Boolean): MainContract {
        return MainStoreWrapper(
                this,
                isMiniPlayerDisplayed
        )
    }

    private class MainStoreWrapper(
            factory: MainStoreFactory,
            isMiniPlayerDisplayed: Boolean,
    ) : MainContract, d_2<MainContract.Intent, MainContract.State, MainContract.Effect> by g_2.b.a(
            storeFactory = factory.storeFactory,
            name = "MainStore",
            initialState = MainContract.State(isMiniPlayerDisplayed),
            bootstrapper = InitialActionBootstrap(),
            executorFactory = { factory.mainExecutor },
            reducer = StoreReducer,
    )

    private class InitialActionBootstrap : e_2<MainAction>() {
        override fun invoke() {
            b(MainAction.ViewAppeared)
        }
    }

    private object StoreReducer : c_2<MainContract.State, LoginEmailEvent> {
        override fun MainContract.State.a(msg: LoginEmailEvent): MainContract.State {
            return when (msg) {
                // The only message maps to an equal copy, so State(true) stays State(true).
                LoginEmailEvent.Refresh -> copy()
            }
        }
    }
}
