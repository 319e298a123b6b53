/*
 * Manages one shared progress dialog. showProgress either creates a Material alert dialog with a
 * centred spinner or retitles the dialog that is already showing, and dismissProgress closes it.
 * Because the dialog is held only weakly, a collected dialog counts as not showing, and the next
 * showProgress builds a new one.
 */
package app.progress

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import app.resources3.DimenRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import logging.Logger

object ProgressDialogManager {

    /**
     * Held weakly so this object never keeps the dialog, and through it the Activity, from being
     * garbage collected.
     */
    private var sharedDialog: WeakReference<Dialog>? = null

    private fun createProgressView(activity: Activity): View {
        val progress = ProgressBar(activity)
        val layout = FrameLayout(activity)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = activity.resources.getDimensionPixelSize(DimenRes.viewMargin)
        params.bottomMargin = activity.resources.getDimensionPixelSize(DimenRes.viewMarginLarge)
        params.gravity = Gravity.CENTER
        layout.addView(progress, params)
        return layout
    }

    fun dismissProgress() {
        sharedDialog?.get()?.let { dialog ->
            if (dialog.isShowing) dialog.dismiss()
        }
    }

    fun isProgressShowing(): Boolean = sharedDialog?.get()?.isShowing == true

    fun showProgress(activity: Activity, @StringRes textId: Int) {

        // A finishing or destroyed Activity gets no dialog; the request is only logged.
        if (activity.isFinishing || activity.isDestroyed) {
            Logger.log("Activity is finishing, dialog aborted")
        } else {
            // A visible dialog is reused even if another Activity showed it, and only its title
            // changes to the string for textId.
            if (sharedDialog?.get()?.isShowing == true) {
                updateProgressTitle(activity.getString(textId))
            } else {

                // Because the dialog is cancelable, back or an outside tap closes it, and the next
                // call then builds a fresh dialog.
                val dialog = MaterialAlertDialogBuilder(activity)
                    .setView(createProgressView(activity))
                    .setCancelable(true)
                    .setTitle(activity.getString(textId))
                    .show()

                sharedDialog = WeakReference(dialog)
            }
        }
    }

    private fun updateProgressTitle(title: String) {
        sharedDialog?.get()?.let { dialog ->
            dialog.setTitle(title)
        }
    }
}
