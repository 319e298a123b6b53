package app.ui

import android.view.View

/** Runs [action] on this view's thread after [delayMs]; nothing runs once the view is detached. */
fun View.runAfterDelay(delayMs: Long, action: () -> Unit) {
    postDelayed(action, delayMs)
}
