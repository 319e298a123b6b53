package app.display

import android.content.Context
import android.graphics.Rect

object DisplayUtils {
    /** The screen's size in pixels as a rectangle at the origin. */
    fun getScreenBounds(context: Context): Rect {
        val metrics = context.resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }
}
