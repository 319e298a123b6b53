package app.ui.image

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import ui.corners.CornerType

/** Gives an image view its placeholder while the image loads (implemented by placeholder.PlaceholderProvider). */
interface ImageCallback {
    fun getPlaceholder(resources: Resources, theme: Resources.Theme): Drawable?

    /** A placeholder of the image's size; [scaleType] true keeps that size as the drawable's own. */
    fun loadDrawable(
        context: Context,
        tag: String,
        width: Int,
        height: Int,
        colorRes: Int,
        cornerType: CornerType,
        cornerRadius: Int,
        scaleType: Boolean
    ): Drawable

    /** Drops the placeholders kept under [tag] when [view] leaves the window. */
    fun attach(tag: String, view: View)
}
