/*
 * Supplies a ColorTheme with a transparent surface. Primary and divider colors are resolved from
 * color resources through the Context given on each call, and captions use the plain caption text
 * appearance.
 */
package ui.teaser

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import app.resources3.ColorRes2
import app.resources3.StyleIds

internal class CaptionColors : ColorTheme {
    @ColorInt
    override fun getSurfaceColor(context: Context): Int {
        // Transparent, so whatever lies behind the teaser shows through. The elevated styles
        // replace this with a theme background color.
        return Color.TRANSPARENT
    }

    @ColorInt
    override fun getPrimaryColor(context: Context): Int {
        return ContextCompat.getColor(context, ColorRes2.colorPrimaryVariant)
    }

    private val captionStyle = StyleIds.TextAppearance_Caption

    @StyleRes
    override fun getCaptionStyle() = captionStyle

    @ColorInt
    override fun getDividerColor(context: Context): Int =
        ContextCompat.getColor(context, ColorRes2.colorDivider)
}
