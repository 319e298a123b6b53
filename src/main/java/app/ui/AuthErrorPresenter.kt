/*
 * Reports authentication failures. It first hides the soft keyboard, then shows a long Snackbar in
 * error colours. The message is the exception's first label, or a generic error string when the
 * exception has no labels.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.auth.model.AuthException
import app.resources3.AttrRes2
import app.util.ColorUtils2
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

object AuthErrorPresenter {
    private fun showError(authException: AuthException, view: View) {
        // getOrNull gives null for an empty label list, which selects the generic message.
        val error = authException.labels.getOrNull(0)
                ?: view.context.getString(app.R.string.trinity_mirror_error_generic_error)

        val snackbar = Snackbar.make(view, error, Snackbar.LENGTH_LONG).apply {
            setBackgroundTint(ColorUtils2.getColorFromAttr(context, AttrRes2.colorErrorSurface))
            setTextColor(ColorUtils2.getColorFromAttr(context, R.attr.colorOnError))
        }

        snackbar.show()
    }

    fun hideKeyboard(activity: Activity) {
        // Runs only when some view has focus. That view's window token is needed to dismiss the
        // keyboard.
        activity.currentFocus?.apply {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    fun handleAuthException(authException: AuthException, view: View, activity: Activity) {
        // The keyboard is hidden before the Snackbar is shown.
        hideKeyboard(activity)
        showError(authException, view)
    }
}
