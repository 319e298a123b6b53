package com.jaltevio.auth.ui.emailverification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.model.AuthException
import app.auth.model.UserInfo
import app.auth4.AuthService
import com.jaltevio.domain.model.auth.SsoEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import result.Err
import result.Ok
import javax.inject.Inject

/**
 * Opens an e-mail verification link: the link's token verifies the account and signs it in, and the
 * app hears of the sign-in as of any other.
 */
@HiltViewModel
class EmailVerificationViewModel @Inject constructor(
    private val ssoRepository: AuthService,
) : ViewModel() {

    sealed class State {
        object Verifying : State()
        data class Verified(val user: UserInfo) : State()
        data class Failed(val error: AuthException) : State()
    }

    private val mutableState = MutableStateFlow<State>(State.Verifying)
    val state: StateFlow<State> = mutableState

    /** Verifies once per view model: a recreated screen keeps the outcome. */
    private var started = false

    fun verify(token: String) {
        if (started) return
        started = true
        viewModelScope.launch {
            val result = ssoRepository.loginWithToken(token).awaitFirst()
            ssoRepository.emitSsoEvent(result, SsoEvent.SsoEventOrigin.NotSet)
            mutableState.value = when (result) {
                is Ok -> State.Verified(result.value)
                is Err -> State.Failed(result.error as AuthException)
            }
        }
    }
}
