/*
 * Supplies the colorway resources for an article: the style, color and attribute ids are fixed
 * constants, while the background color is computed at runtime from the theme's primary color.
 */
package app.colorway

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.resources3.AttrRes2
import app.resources3.ColorRes2
import app.resources3.StyleIds
import app.util.ColorUtils2

class ArticleColorwayTheme(
    private val articleStyle: String?
) : ColorwayTheme {

    @StyleRes
    override fun themeRes(): Int =
        StyleIds.ColorwayDefaultTheme

    @ColorInt
    override fun getBackgroundColor(context: Context): Int {
        val colorPrimary = ContextCompat.getColor(context, ColorRes2.colorPrimary)
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(colorPrimary, hsl)
        // Keeps the primary color's hue and saturation but forces its lightness, so pure blue
        // (240°, 1, 0.5) becomes #E6E6FF in light mode and #000038 when ColorUtils2.isDarkMode
        // reports dark mode.
        hsl[2] = if (ColorUtils2.isDarkMode(context)) 0.11f else 0.95f
        return ColorUtils.HSLToColor(hsl)
    }

    @ColorRes
    override fun colorRes(): Int =
        ColorRes2.colorwayDefault

    @ColorRes
    override fun colorAttrRes(): Int =
        AttrRes2.colorwayDefault
}
