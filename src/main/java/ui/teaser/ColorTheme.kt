/*
 * Declares the color and caption lookups of a teaser style. Colors take a Context so they are
 * resolved when they are asked for.
 */
package ui.teaser

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

interface ColorTheme {
    @ColorInt fun getSurfaceColor(context: Context): Int
    @ColorInt fun getPrimaryColor(context: Context): Int

    @StyleRes fun getCaptionStyle(): Int

    @ColorInt fun getDividerColor(context: Context) : Int
}
