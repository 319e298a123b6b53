/*
 * Owns the update-password store for the view model's life. Attach binds its states and labels to
 * the fragment between the view's create and destroy, submit forwards intents, and onCleared
 * disposes the store.
 */
package com.jaltevio.auth.ui.updatepassword

import androidx.lifecycle.ViewModel
import app.auth.ErrorMapper
import app.auth4.AuthService
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

/** Holds the update-password store and binds it to the screen while the view lives. */
@HiltViewModel
class UpdatePasswordViewModel @Inject constructor(
    ssoRepository: AuthService,
    errorMapper: ErrorMapper,
) : ViewModel() {

    /**
     * The factory is an anonymous object implementing g1.g_2 whose StoreFactory methods delegate
     * to a DefaultStoreFactory; the executor gets the Main and IO dispatchers.
     */
    private val store = UpdatePasswordStoreProvider(
        object : g1.g_2, StoreFactory by DefaultStoreFactory() {},
        UpdatePasswordExecutor(ssoRepository, errorMapper, Dispatchers.Main, Dispatchers.IO),
    ).createStore()

    fun attach(view: UpdatePasswordFragment, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.render(it) }
            // Labels are bound like states, so progress only shows while the view exists.
            store.labels bindTo { view.handleLabel(it) }
        }
    }

    fun submit(intent: UpdatePasswordStore.Intent) = store.accept(intent)

    override fun onCleared() = store.dispose()
}
