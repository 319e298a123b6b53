/*
 * Slides a toolbar up by twice its measured height, or back to zero, each over 300 ms.
 */
package app.ui.util

import android.view.View

object ToolbarSlideAnimator {
    fun slideOut(toolbar: View) {
        toolbar.animate()
            .translationY(-toolbar.measuredHeight.toFloat() * 2)
            .setDuration(300)
    }

    fun slideIn(toolbar: View) {
        toolbar.animate()
            .translationY(0f)
            .setDuration(300)
    }
}
