/*
 * Keeps the forgot-password store in the view model for the form's lifetime. attach binds states,
 * labels and translated view events to ForgotPasswordFragment, and onCleared disposes the store.
 */
package com.jaltevio.auth.ui.forgotpassword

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
import tracking.AuthAnalytics
import javax.inject.Inject

/** Holds the forgot-password store and binds it to the form while the view lives. */
@HiltViewModel
internal class ForgotPasswordViewModel @Inject constructor(
    ssoRepository: AuthService,
    analytics: AuthAnalytics,
) : ViewModel() {

    /**
     * The executor gets the auth service, the analytics and only the Main dispatcher.
     */
    private val store = createForgotPasswordStore(
        DefaultStoreFactory(),
        ForgotPasswordExecutor(ssoRepository, analytics, Dispatchers.Main),
    )

    fun attach(view: ForgotPasswordFragment, lifecycle: Lifecycle) {
        // The bindings are active from the lifecycle's create to its destroy, so each new view
        // must call attach again.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.render(it) }
            store.labels bindTo { view.handleSideEffect(it) }
            view.events().map(::toIntent) bindTo store
        }
    }

    /**
     * Submit keeps the entered e-mail, and finishing the form reaches the store as the Cancel
     * intent.
     */
    private fun toIntent(event: ForgotPasswordEvent): ForgotPasswordStore.Intent = when (event) {
        is ForgotPasswordEvent.Submit -> ForgotPasswordStore.Intent.Submit(event.email)
        ForgotPasswordEvent.Finish -> ForgotPasswordStore.Intent.Cancel
    }

    override fun onCleared() = store.dispose()
}
