/*
 * Describes a colorway as a style resource, a computed background color, a color resource and a
 * theme attribute, which ColorwayThemeProvider hands to its callers.
 */
package app.colorway

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes

interface ColorwayTheme {

    @StyleRes
    fun themeRes(): Int

    @ColorInt
    fun getBackgroundColor(context: Context): Int

    @ColorRes
    fun colorRes(): Int

    @AttrRes
    fun colorAttrRes(): Int
}
