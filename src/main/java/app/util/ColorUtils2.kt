package app.util

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import app.ui.util.ViewUtils

/**
 * Theme colour lookups.
 */
object ColorUtils2 {
    @ColorInt
    fun resolveColorAttr(context: Context, @AttrRes attr: Int): Int = ViewUtils.resolveColorAttr(context, attr)

    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int = ViewUtils.resolveColorAttr(context, attr)

    fun isDarkMode(context: Context): Boolean = ViewUtils.isDarkMode(context)
}

/** The colour a theme attribute of this context's theme holds. */
@ColorInt
fun Context.getColorFromStyleAttribute(@AttrRes attr: Int): Int = ViewUtils.resolveColorAttr(this, attr)
