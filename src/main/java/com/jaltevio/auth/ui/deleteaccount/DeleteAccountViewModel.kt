/*
 * Connects the delete-account store to DeleteAccountDialog. States and labels go to the dialog
 * unchanged, while the dialog's events, which have the type DeleteAccountState, are turned into
 * store intents. The store is created with the view model and disposed in onCleared, so it
 * outlives a recreated dialog view.
 */
package com.jaltevio.auth.ui.deleteaccount

import account.ui.DeleteAccountDialog
import account.ui.DeleteAccountExecutor
import account.ui.DeleteAccountState
import account.ui.DeleteAccountStore
import account.ui.DeleteAccountStoreFactory
import androidx.lifecycle.ViewModel
import app.auth4.AuthService
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import mvi.events
import javax.inject.Inject

/** Holds the delete-account store and binds it to the dialog while its view lives. */
@HiltViewModel
class DeleteAccountViewModel @Inject constructor(ssoRepository: AuthService) : ViewModel() {

    private val store = DeleteAccountStoreFactory(
        DefaultStoreFactory(),
        DeleteAccountExecutor(ssoRepository, Dispatchers.Main, Dispatchers.IO),
    ).createStore()

    fun attachView(view: DeleteAccountDialog, lifecycle: Lifecycle) {
        // The bindings run from the lifecycle's create to its destroy, so each new dialog view
        // must call attachView again.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.render(it) }
            store.labels bindTo { view.handleSideEffect(it) }
            view.events().map(::toIntent) bindTo store
        }
    }

    /**
     * Reset asks the store to load the user info; DeleteAccount passes on the user info it
     * carries.
     */
    private fun toIntent(event: DeleteAccountState): DeleteAccountStore.Intent = when (event) {
        DeleteAccountState.Reset -> DeleteAccountStore.Intent.LoadUserInfo
        is DeleteAccountState.DeleteAccount -> DeleteAccountStore.Intent.DeleteAccountClicked(event.userInfo)
    }

    override fun onCleared() = store.dispose()
}
