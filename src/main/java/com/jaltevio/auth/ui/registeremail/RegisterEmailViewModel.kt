/*
 * Builds the register-with-e-mail store once for the view model's life and lets the fragment
 * observe it. Attach registers state and label observers, and the store is disposed when the view
 * model is cleared.
 */
package com.jaltevio.auth.ui.registeremail

import androidx.lifecycle.ViewModel
import app.auth4.AuthService
import app.form.SignUpForm
import app.form.ValueSource
import app.observer.Observer2
import app.views.SignInView
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import mvi.StoreFactory
import tracking.AuthAnalytics
import javax.inject.Inject

/** Holds the register-with-e-mail store over the sign-up form; the screen observes it while its view lives. */
@HiltViewModel
class RegisterEmailViewModel @Inject constructor(
    ssoRepository: AuthService,
    authNavigation: SignInView,
    analytics: AuthAnalytics,
    tokenRepository: ValueSource,
) : ViewModel() {

    /**
     * The executor gets a new SignUpForm and the Main and IO dispatchers.
     */
    val store = RegisterEmailStoreFactory(
        StoreFactory(),
        RegisterEmailExecutor(ssoRepository, authNavigation, analytics, SignUpForm(), tokenRepository, Dispatchers.Main, Dispatchers.IO),
    ).createStore()

    fun attach(view: RegisterEmailFragment) {
        store.observeState(observer(view::render))
        store.observeLabels(observer(view::handleLabel))
    }

    /**
     * Wraps a callback as an Observer2 that forwards each value and does nothing on completion.
     */
    private fun <T> observer(onNext: (T) -> Unit) = object : Observer2<T> {
        override fun onNext(value: T) = onNext(value)
        override fun onComplete() = Unit
    }

    override fun onCleared() = store.dispose()
}
