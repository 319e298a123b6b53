/*
 * Small view helpers. Two setters make a view VISIBLE or INVISIBLE, while hide and gone both set
 * GONE. The file also builds a touch-area inset and looks up theme colours through ViewUtils.
 */
package app.ui.extensions

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import app.resources3.DimenRes
import app.ui.util.ViewUtils

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** How far a small tappable view's touch area is extended on each side. */
fun View.touchPadding(): Rect {
    // getDimensionPixelSize gives whole pixels, and the same amount is used on all four sides.
    val padding = resources.getDimensionPixelSize(DimenRes.viewMarginSmall)
    return Rect(padding, padding, padding, padding)
}

@ColorInt
fun resolveColorAttr(context: Context, @AttrRes attr: Int): Int = ViewUtils.resolveColorAttr(context, attr)
