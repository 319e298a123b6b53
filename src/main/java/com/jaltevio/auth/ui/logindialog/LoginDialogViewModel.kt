/*
 * Drives the SSO login prompt through SignInView and reports outcomes as a StateFlow. The prompt
 * path and the profile-fetch path both report to the one completion callback, which wraps the
 * result in Completed. A provider result that cannot be used becomes Error instead.
 */
package com.jaltevio.auth.ui.logindialog

import android.content.Intent
import androidx.lifecycle.ViewModel
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.SocialNetwork
import app.auth.model.SsoLoginCallback
import app.auth.model.UserInfo
import app.login.consent.LoginRepository
import app.views.SignInView
import auth.callbacks.UserResultCallback
import com.jaltevio.domain.model.auth.SsoEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import result.Err
import result.Ok
import result.Result2
import javax.inject.Inject

/**
 * The SSO prompt's actions: signing in leads into the login flow, Google starts the provider's
 * sign-in, whose activity result is turned into the signed-in user.
 */
@HiltViewModel
class LoginDialogViewModel @Inject constructor(
    private val authNavigation: SignInView,
) : ViewModel() {

    sealed class State {
        object Idle : State()
        data class Error(val exception: AuthException) : State()
        data class Completed(val result: Result2<UserInfo, Throwable>) : State()
    }

    private val mutableState = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = mutableState

    private val completion = object : UserResultCallback {
        // An Err is passed on as it is, and a non-null user becomes Ok(user). Any other result
        // with a null user becomes an UNEXPECTED_ERROR failure, so Completed never holds a null
        // user.
        override fun onResult(result: Result2<UserInfo?, Throwable>) {
            val user = result.getOrNull()
            mutableState.value = State.Completed(
                when {
                    result is Err -> result
                    user != null -> Ok(user)
                    else -> Err(AuthException.AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR).build())
                }
            )
        }
    }

    fun signIn(origin: SsoEvent.SsoEventOrigin) {
        authNavigation.showSsoLinkPrompt(completion, origin)
    }

    fun signInWithGoogle(loginCallback: () -> SsoLoginCallback) {
        // loginCallback is called here, once per call, to get the callback the form reports to;
        // completion is not used on this path.
        authNavigation.showLoginForm(SocialNetwork.GOOGLE, loginCallback())
    }

    /** The provider's result carries its access token; the profile behind it is the signed-in user. */
    fun loginFromActivityResult(data: Intent?, origin: SsoEvent.SsoEventOrigin, loginCallback: () -> SsoLoginCallback) {
        val token = data?.getStringExtra(EXTRA_ACCESS_TOKEN)
        val login = loginCallback() as? LoginRepository
        // This path needs both the token extra and a callback that is a LoginRepository. If either
        // is missing, the state becomes Error rather than Completed, and no profile is fetched.
        if (token == null || login == null) {
            mutableState.value = State.Error(AuthException.AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR).build())
        } else {
            login.fetchUserProfile(token, completion)
        }
    }

    private companion object {
        const val EXTRA_ACCESS_TOKEN = "accesstoken"
    }
}
