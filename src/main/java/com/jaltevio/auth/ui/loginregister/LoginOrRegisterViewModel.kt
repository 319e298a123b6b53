/*
 * Connects the login-or-register screen to its MVIKotlin store. The view model builds the store
 * once. For each view it creates, the fragment binds to the store's states through onViewCreated
 * and sends user intents through accept. The store is disposed when the view model is cleared.
 */
package com.jaltevio.auth.ui.loginregister

import androidx.lifecycle.ViewModel
import app.auth.ErrorMapper
import app.auth4.AuthService
import app.resources.AuthRepository
import app.views.SignInView
import auth.navigation.LoginNavigator
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import tracking.AuthAnalytics
import javax.inject.Inject

/** Holds the login-or-register store (its navigation is the login flow's navigator) and shows its states while the view lives. */
@HiltViewModel
class LoginOrRegisterViewModel @Inject constructor(
    loginRadius: AuthRepository,
    errorMapper: ErrorMapper,
    ssoRepository: AuthService,
    analytics: AuthAnalytics,
    authNavigation: SignInView,
) : ViewModel() {

    /**
     * Built once per view model, so the store and the LoginNavigator it is given outlive a
     * recreated view.
     */
    private val store = LoginOrRegisterStoreFactory(
        DefaultStoreFactory(),
        LoginOrRegisterExecutor(loginRadius, errorMapper, ssoRepository, analytics, authNavigation, LoginNavigator(), Dispatchers.Main, Dispatchers.IO),
    ).create()

    fun onViewCreated(view: LoginOrRegisterFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY binds on the view lifecycle's create and unbinds on its destroy, so a
        // destroyed view is never rendered.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.render(it) }
        }
    }

    fun accept(intent: LoginOrRegisterStore.Intent) = store.accept(intent)

    override fun onCleared() = store.dispose()
}
