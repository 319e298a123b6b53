package com.jaltevio.myaccount.ui.myaccount

sealed class MyAccountAction {
    /** Reads the signed-in user and the dev mode switch again. */
    object Refresh : MyAccountAction()
}
