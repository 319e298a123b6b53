/*
 * Keeps the e-mail login store and binds it to LoginEmailFragment. Store states and labels go to
 * the fragment unchanged, and the fragment's events are translated into LoginEmailIntent values.
 * The store is built once per view model and disposed in onCleared. Its LoginEmailStore is given
 * the sign-in navigation, a new LoginNavigator, the analytics and the Main and IO dispatchers.
 */
package com.jaltevio.auth.ui.loginemail

import androidx.lifecycle.ViewModel
import app.views.SignInView
import auth.navigation.LoginNavigator
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import mvi.events
import tracking.AuthAnalytics
import javax.inject.Inject

/** Holds the e-mail login store (its navigation is the login flow's navigator) and binds it to the screen while the view lives. */
@HiltViewModel
class LoginEmailViewModel @Inject constructor(
    authNavigation: SignInView,
    analytics: AuthAnalytics,
) : ViewModel() {

    /**
     * FirebaseAnalyticsRepository receives an anonymous store factory that delegates every
     * StoreFactory call to DefaultStoreFactory, and createStore builds the store from it.
     */
    private val store = FirebaseAnalyticsRepository(
        object : g1.g_2, StoreFactory by DefaultStoreFactory() {},
        LoginEmailStore(authNavigation, LoginNavigator(), analytics, Dispatchers.Main, Dispatchers.IO),
    ).createStore()

    fun onViewCreated(view: LoginEmailFragment, lifecycle: Lifecycle) {
        // The bindings run from the lifecycle's create to its destroy, so each new view must call
        // onViewCreated again.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.accept(it) }
            store.labels bindTo { view.handleSideEffect(it) }
            view.events().map(::toIntent) bindTo store
        }
    }

    /**
     * SetupLoginParameters must carry non-null loginParams, because the !! throws a
     * NullPointerException otherwise. LoginClicked passes the e-mail, password, origin and
     * credentials through unchanged.
     */
    private fun toIntent(event: LoginEmailEvent): LoginEmailIntent = when (event) {
        is LoginEmailEvent.LoginClicked ->
            LoginEmailIntent.LoginClicked(event.email, event.password, event.ssoEventOrigin, event.loginCredentials)
        is LoginEmailEvent.ForgotPasswordClicked -> LoginEmailIntent.ForgotPasswordClicked(event.email)
        is LoginEmailEvent.SetupLoginParameters -> LoginEmailIntent.SetupLoginParameters(event.loginParams!!)
    }

    override fun onCleared() = store.dispose()
}
