package com.jaltevio.auth.ui.loginregister

/** What the login-or-register store's bootstrapper sends its executor when the store starts. */
sealed class LoginOrRegisterStoreAction {
    /** Hands the screen its navigation. */
    object Init : LoginOrRegisterStoreAction()
}
