package com.jaltevio.myaccount.ui.profile

sealed class ProfileAction {
    /** Fetches the signed-in user once the store starts. */
    object LoadUserInfo : ProfileAction()
}
