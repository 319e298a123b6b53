package com.jaltevio.sharedui.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {
    /** A screen that shows short messages at its bottom. */
    interface SnackBarContainer {
        fun showMessage(message: String)
    }

    fun show(view: View, message: String) = Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
}
