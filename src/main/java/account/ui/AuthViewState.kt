/*
 * Authentication view states: Idle holds no user, while Initialized, Success (with a boolean
 * result) and Error (with an exception) each carry the user.
 */
package account.ui

import app.auth.model.AuthException
import app.auth.model.UserInfo

sealed class AuthViewState {
    object Idle : AuthViewState()

    data class Initialized(
        val userInfo: UserInfo
    ) : AuthViewState()

    data class Success(
        val userInfo: UserInfo,
        val result: Boolean
    ) : AuthViewState()

    data class Error(
        val userInfo: UserInfo,
        val authException: AuthException,
    ) : AuthViewState()
}
