/*
 * Supplies a ColorTheme for teasers on a dark surface. Surface, primary and divider colors come
 * from dark-variant color resources resolved through the given Context, and captions use the
 * on-primary-surface secondary text style.
 */
package ui.teaser

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import app.resources3.ColorRes2
import app.resources3.StyleIds

internal class DarkSurfaceColors : ColorTheme {
    @ColorInt
    override fun getSurfaceColor(context: Context): Int {
        return ContextCompat.getColor(context, ColorRes2.colorSurfaceDark)
    }

    @ColorInt
    override fun getPrimaryColor(context: Context): Int {
        return ContextCompat.getColor(context, ColorRes2.colorPrimaryOnDark)
    }

    /**
     * Held once per instance. Because the id is a constant, getCaptionStyle returns the same value
     * on every call.
     */
    private val captionStyle = StyleIds.TextAppearance_Caption_OnPrimarySurfaceSecondary

    @StyleRes
    override fun getCaptionStyle() = captionStyle

    @ColorInt
    override fun getDividerColor(context: Context): Int =
        ContextCompat.getColor(context, ColorRes2.colorDividerOnDark)
}
