package com.jaltevio.sharedui.utils

object SnackbarUtils {
    /** A screen that shows short messages at its bottom. */
    interface SnackBarContainer {
        fun showMessage(message: String)
    }
}
