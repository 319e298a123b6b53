package com.jaltevio.auth.ui.username

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.model.AuthException
import app.auth4.AuthService
import com.jaltevio.auth.R
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import result.Err
import result.Ok
import javax.inject.Inject

/**
 * Sets the signed-in user's username: first asks whether the name is free (a taken name fails with
 * ERROR_INVALID_NICKNAME), then sets it for the signed-in account and reloads that account into the session.
 */
@HiltViewModel
class UsernameViewModel @Inject constructor(
    private val ssoRepository: AuthService,
) : ViewModel() {

    sealed class State {
        /** Waiting for a name: the dialog shows its form. */
        object Done : State()
        data class ShowToast(@StringRes val message: Int) : State()

        sealed class Response : State() {
            /** The name was set: the dialog shows its done part. */
            object Register : Response()
            data class Error(val error: AuthException) : Response()
        }
    }

    private val mutableState = MutableStateFlow<State>(State.Done)
    val state: StateFlow<State> = mutableState

    fun submitUsername(username: String) {
        mutableState.value = State.ShowToast(R.string.sso_username_saving)
        viewModelScope.launch {
            val available = ssoRepository.updateNickname(username).await()
            val result = if (available is Err) available else ssoRepository.createNickname(ssoRepository.getAccessToken(), username).await()
            // The session takes the account as the server now holds it, with the saved name.
            if (result is Ok) ssoRepository.fetchUserWithToken(ssoRepository.getAccessToken()).await()
            mutableState.value = when (result) {
                is Ok -> State.Response.Register
                is Err -> State.Response.Error(result.error as AuthException)
            }
        }
    }
}
