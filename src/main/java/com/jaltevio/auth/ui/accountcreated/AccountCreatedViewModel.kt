/*
 * Connects the account-created MVI store to AccountCreatedFragment. The store is built once per
 * view model, and bind sends its states and labels out to the view and the view's events in as
 * intents, translating each between the store's own types and AccountCreatedContract. The store
 * lives longer than the fragment's view and is disposed only in onCleared, so a recreated screen
 * rebinds to the same store and sees its current state.
 */
package com.jaltevio.auth.ui.accountcreated

import androidx.lifecycle.ViewModel
import app.auth.ErrorMapper
import app.auth4.AuthService
import app.views.SignInView
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedIntent
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedLabel
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import mvi.events
import javax.inject.Inject

/** Holds the account-created store and binds it to the screen while the view lives. */
@HiltViewModel
class AccountCreatedViewModel @Inject constructor(
    ssoRepository: AuthService,
    authNavigation: SignInView,
    errorMapper: ErrorMapper,
) : ViewModel() {

    /**
     * The factory is given one executor, which holds the auth service, the navigation and the
     * error mapper, plus the Main and IO dispatchers for its work.
     */
    private val store = AccountCreatedStoreFactory(
        DefaultStoreFactory(),
        AccountCreatedExecutor(ssoRepository, authNavigation, errorMapper, Dispatchers.Main, Dispatchers.IO),
    ).createStore()

    fun bind(view: AccountCreatedFragment, lifecycle: Lifecycle) {
        // With CREATE_DESTROY, these bindings start when the given lifecycle is created and stop
        // when it is destroyed, so each new view must call bind again.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states.map(::toState) bindTo { view.accept(it) }
            store.labels.map(::toSideEffect) bindTo { view.handleSideEffect(it) }
            view.events().map(::toIntent) bindTo store
        }
    }

    /**
     * This when has no else branch, so a new store state will not compile until it is mapped here;
     * Error keeps its exception for the view.
     */
    private fun toState(state: AccountCreatedState): AccountCreatedContract.State = when (state) {
        AccountCreatedState.IdleState -> AccountCreatedContract.State.IdleState
        is AccountCreatedState.Error -> AccountCreatedContract.State.ErrorState(state.authException)
        AccountCreatedState.ResentState -> AccountCreatedContract.State.ResentState
    }

    private fun toSideEffect(label: AccountCreatedLabel): AccountCreatedContract.SideEffect = when (label) {
        AccountCreatedLabel.NavigateNextLabel -> AccountCreatedContract.SideEffect.NavigateNextLabel
        AccountCreatedLabel.ResendStartedLabel -> AccountCreatedContract.SideEffect.ResendStartedLabel
    }

    private fun toIntent(event: AccountCreatedEvent): AccountCreatedIntent = when (event) {
        AccountCreatedEvent.ContinueEvent -> AccountCreatedIntent.ContinueClicked
        AccountCreatedEvent.BackEvent -> AccountCreatedIntent.BackClicked
        is AccountCreatedEvent.ResendClicked -> AccountCreatedIntent.ResendClicked(event.email)
    }

    override fun onCleared() = store.dispose()
}
