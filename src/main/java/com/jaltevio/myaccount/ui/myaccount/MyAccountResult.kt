/*
 * Results from the account executor to the reducer. Every variant carries an AccountState;
 * LoggedIn and Unverified also carry the user.
 */
package com.jaltevio.myaccount.ui.myaccount

import app.auth.model.UserInfo
import app.info.AppInfo

data class AccountState(
    val appInfo: AppInfo,
    val hasNotifications: Boolean,
    val isDevModeOn: Boolean,
    val isDeleted: Boolean = false
)

sealed class MyAccountResult(val accountState: AccountState) {
    class Show(accountState: AccountState) : MyAccountResult(accountState)
    class LoggedIn(val user: UserInfo, accountState: AccountState) : MyAccountResult(accountState)
    class Unverified(val user: UserInfo, accountState: AccountState) : MyAccountResult(accountState)
    class Deleted(accountState: AccountState) : MyAccountResult(accountState)
}
