/*
 * Builds the registration store by passing the executor and a reducer to a generic StoreFactory,
 * and exposes the result as RegisterEmailStore. RegisterEmailStoreImpl forwards every call
 * straight to the created store. The reducer maps each executor message to the matching State, so
 * the screen's state changes only through those messages.
 */
package com.jaltevio.auth.ui.registeremail

import mvi.Reducer
import mvi.StoreFactory
import app.observer.Disposable
import app.observer.Observer2

class RegisterEmailStoreFactory(
    private val storeFactory: StoreFactory,
    val registerEmailExecutor: RegisterEmailExecutor
) {

    fun createStore(): RegisterEmailStore {
        return RegisterEmailStoreImpl(this)
    }

    private class RegisterEmailStoreImpl(storeFactory: RegisterEmailStoreFactory) : RegisterEmailStore {

        /**
         * The store is created when RegisterEmailStoreImpl is constructed, so each createStore
         * call builds a new store, starting from State.Empty.
         */
        private val store =
            storeFactory.storeFactory.create(
                name = "RegisterEmailStore",
                initialState = RegisterEmailStore.State.Empty,
                bootstrapper = null,
                executorFactory = { storeFactory.registerEmailExecutor },
                reducer = RegisterEmailReducer)

        override fun accept(intent: RegisterEmailStore.Intent2) {
            store.accept(intent)
        }

        override fun observeState(observer: Observer2<RegisterEmailStore.State>): Disposable {
            return store.observeState(observer)
        }

        override fun clear() {
            store.clear()
        }

        override fun observeLabels(observer: Observer2<RegisterEmailStore.Label>): Disposable {
            return store.observeLabels(observer)
        }

        override fun dispose() {
            store.dispose()
        }
    }

    private object RegisterEmailReducer : Reducer<RegisterEmailStore.State, RegisterEmailMsg> {
        /**
         * The current state is ignored, and each message replaces it with a new state built only
         * from that message's data.
         */
        override fun RegisterEmailStore.State.reduce(msg: RegisterEmailMsg): RegisterEmailStore.State {
            return when(msg) {
                is RegisterEmailMsg.Show -> RegisterEmailStore.State.Show(msg.registerFields, msg.values, msg.titleId, msg.buttonLabel)
                is RegisterEmailMsg.Registered -> RegisterEmailStore.State.Registered(msg.email)
                is RegisterEmailMsg.Error -> RegisterEmailStore.State.Error(msg.authException)
            }
        }
    }
}
