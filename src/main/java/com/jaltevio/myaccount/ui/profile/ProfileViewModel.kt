/*
 * Builds the profile store through ProfileStoreFactory. The factory is given an object that is
 * both a g1.g_2 and a StoreFactory delegating to DefaultStoreFactory, plus an executor with the
 * auth service, the sign-in view and the main and IO dispatchers. bind connects store and screen
 * for one lifecycle: states render on the view, labels go to its side-effect handler, and button
 * events become Intent2 values sent to the store.
 */
package com.jaltevio.myaccount.ui.profile

import androidx.lifecycle.ViewModel
import app.auth4.AuthService
import app.views.SignInView
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import javax.inject.Inject

/** Holds the profile store (it loads the signed-in user at start) and binds it to the screen while the view lives. */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    ssoRepository: AuthService,
    authNavigator: SignInView,
) : ViewModel() {

    private val store = ProfileStoreFactory(
        object : g1.g_2, StoreFactory by DefaultStoreFactory() {},
        ProfileExecutor(ssoRepository, authNavigator, Dispatchers.Main, Dispatchers.IO),
    ).getStore()

    fun bind(view: ProfileFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings at the lifecycle's create and stops them at its
        // destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map(::toIntent) bindTo store
        }
    }

    /**
     * A one-to-one mapping: each button event passes its data unchanged into the matching Intent2.
     */
    private fun toIntent(event: ProfileButtonEvent): ProfileStore.Intent2 = when (event) {
        is ProfileButtonEvent.EmailUsButtonClicked -> ProfileStore.Intent2.EmailUsButtonClicked(event.emailContent)
        is ProfileButtonEvent.ResetPasswordButtonClicked -> ProfileStore.Intent2.ResetPasswordButtonClicked(event.email, event.activity)
        is ProfileButtonEvent.DeleteAccountButtonClicked -> ProfileStore.Intent2.DeleteAccountButtonClicked(event.fragmentManager)
        ProfileButtonEvent.Dismissed -> ProfileStore.Intent2.Dismissed
    }

    override fun onCleared() = store.dispose()
}
