/*
 * Wraps an ArticleColorwayTheme built from the article style and passes its resource ids to
 * lambdas the caller supplies, so the caller decides how drawables and colors are actually
 * resolved.
 */
package app.colorway

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class ColorwayThemeProvider(
    articleStyle: String?
) {

    private val theme: ColorwayTheme =
        ArticleColorwayTheme(articleStyle)

    fun getThemedDrawable(
        context: Context,
        themedDrawableRes: Int,
        getThemedDrawable: (Context, Int, Int) -> Drawable
    ): Drawable =
        getThemedDrawable(context, themedDrawableRes, theme.themeRes())

    @ColorInt
    fun getBackgroundColor(context: Context): Int =
        theme.getBackgroundColor(context)

    /**
     * The caller's function receives the color resource id, and its return value is passed back
     * unchanged.
     */
    @ColorInt
    fun getColorCompat(getColorResCompat: (Int) -> Int): Int =
        getColorResCompat(theme.colorRes())

    /**
     * Passes the theme attribute id, not a color resource id, to the given function.
     */
    @ColorInt
    fun getColorAttrCompat(getColorResCompat: (Int) -> Int): Int =
        getColorResCompat(theme.colorAttrRes())
}
