/*
 * Models the profile as either loading or initialized with user info.
 */
package com.jaltevio.myaccount.ui.profile

import app.auth.model.UserInfo

sealed class ProfileState {
    data class Initialized(val userInfo: UserInfo) : ProfileState()

    object Loading : ProfileState()
}
