/*
 * Either Reset, with no data, or DeleteAccount carrying the user it concerns.
 */
package account.ui

import app.auth.model.UserInfo

sealed class DeleteAccountState {
    object Reset : DeleteAccountState()
    data class DeleteAccount(val userInfo: UserInfo) : DeleteAccountState()
}
