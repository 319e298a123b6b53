/*
 * Shows Material Snackbars in several styles: plain, error-tinted, anchored above another view, or
 * with an action button. Every variant except showIndefiniteAction goes through makeSnackbar,
 * which uses LENGTH_LONG. The error variants resolve theme colors from the given view's context.
 * The nested interface declares a message, action and error API for other classes to implement.
 */
package app.ui.util

import android.content.Context
import android.view.View

import app.common.resolveColor
import app.resources3.AttrRes2 as AttrRes

import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    fun showSnackbar(view: View, message: String) {
        makeSnackbar(view, message).show()
    }

    fun showAnchored(
        rootView: View,
        anchorView: View?,
        message: String,
    ) {
        val snackbar = makeSnackbar(rootView, message)
        // A null anchor leaves the Snackbar at its default position at the bottom of its parent.
        snackbar.anchorView = anchorView
        snackbar.show()
    }

    fun showErrorAnchored(
        rootView: View,
        anchorView: View?,
        message: String,
    ) {
        val context: Context = rootView.context
        val snackbar = makeSnackbar(rootView, message)
        // The background comes from the app's colorErrorSurface attribute and the text from
        // Material's colorOnError, both resolved against the current theme.
        snackbar.setBackgroundTint(resolveColor(context, AttrRes.colorErrorSurface))
            .setTextColor(resolveColor(context, R.attr.colorOnError))
            .setAnchorView(anchorView)
            .show()
    }

    fun showError(view: View, message: String?) {
        val context: Context = view.context
        val snackbar = makeSnackbar(view, message)
        snackbar.setBackgroundTint(resolveColor(context, AttrRes.colorErrorSurface))
            .setTextColor(resolveColor(context, R.attr.colorOnError))
            .show()
    }

    fun showIndefiniteAction(
        view: View,
        anchorView: View?,
        message: String,
        btnMessage: String,
        listener: View.OnClickListener?,
    ) {
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed, for example by the
        // action button below.
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
        snackbar.anchorView = anchorView
        // The action dismisses the bar first, then forwards the click, so a null listener still
        // leaves a working dismiss button.
        snackbar.setAction(btnMessage) { v ->
            snackbar.dismiss()
            listener?.onClick(v)
        }
        snackbar.show()
    }

    fun showActionSnackbar(
        view: View,
        anchorView: View?,
        message: String,
        actionText: String?,
        listener: View.OnClickListener?,
    ) {
        val snackbar = makeSnackbar(view, message)
        snackbar.anchorView = anchorView
        snackbar.setAction(actionText) { v ->
            snackbar.dismiss()
            listener?.onClick(v)
        }
        snackbar.show()
    }

    private fun makeSnackbar(view: View, message: String?): Snackbar {
        // A null message is shown as empty text instead of being passed to Snackbar.make.
        val snackbar = Snackbar.make(view, message ?: "", Snackbar.LENGTH_LONG)
        return snackbar
    }

    interface SnackbarCallbacks {
        fun showMessage(message: String)
        fun showActionMessage(message: String, actionText: String, listener: View.OnClickListener)
        fun showErrorMessage(message: String)
    }
}
