/*
 * Builds the account-deletion store from the given StoreFactory. It plugs in the injected
 * executor, a reducer and a bootstrapper. The bootstrapper fires Dismiss at startup, the executor
 * turns it into a user fetch, and the reducer maps each resulting AuthViewState message onto a
 * DeleteAccountStore.State.
 */
package account.ui

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class DeleteAccountStoreFactory(
    private val storeFactory: StoreFactory,
    val deleteExecutor: DeleteAccountExecutor
) {

    /**
     * Each call wraps a new store, but the executor factory returns the same deleteExecutor
     * instance every time.
     */
    fun createStore(): DeleteAccountStore {
        return object : DeleteAccountStore,
            Store<DeleteAccountStore.Intent, DeleteAccountStore.State, DeleteAccountStore.Label> by storeFactory.create(
                name = "DeleteAccountStore",
                initialState = DeleteAccountStore.State.Idle,
                bootstrapper = InitAction(),
                executorFactory = { deleteExecutor },
                reducer = StateReducer
            ) {}
    }

    private object StateReducer : Reducer<DeleteAccountStore.State, AuthViewState> {
        /**
         * The mapping ignores the current state, so each message fully decides the next one; for
         * example, Success(user, true) becomes AccountDeleted(user, true), and Idle becomes
         * Hidden.
         */
        override fun DeleteAccountStore.State.reduce(msg: AuthViewState): DeleteAccountStore.State {
            return when (msg) {
                is AuthViewState.Initialized -> DeleteAccountStore.State.Show(msg.userInfo)
                AuthViewState.Idle -> DeleteAccountStore.State.Hidden
                is AuthViewState.Error -> DeleteAccountStore.State.Error(msg.userInfo, msg.authException)
                is AuthViewState.Success -> DeleteAccountStore.State.AccountDeleted(msg.userInfo, msg.result)
            }
        }
    }

    private class InitAction : CoroutineBootstrapper<DialogAction>() {
        override fun invoke() {
            // This startup action leads the executor to fetch the current user, which ends in
            // either Show or a ShowError label.
            dispatch(DialogAction.Dismiss)
        }
    }
}
