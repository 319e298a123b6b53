/*
 * Builds a style with the same delegates as BottomTeaserStyle: caption colors, compact dimensions
 * and placeholder presentation. It takes the surface and divider colors from a
 * ColorwayThemeProvider instead of the caption colors, and reports an elevation flag. The methods
 * written here take precedence over the delegates' answers.
 */
package ui.teaser

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import app.colorway.ColorwayThemeProvider
import app.resources3.StyleIds
import app.teaser.Orientation
import app.util.getColorFromStyleAttribute

class ElevatedBottomTeaserStyle(private val orientation: Orientation,
                                emptyPlaceHolder: Drawable,
                                isTapTagEnabled: Boolean,
                                private val isBottomEnabled: Boolean = true,
                                private val hasElevation: Boolean = false)
    : TeaserStyle, ColorTheme by CaptionColors(), TeaserDimens by CompactDimens(),
    TeaserPresentation by PlaceholderPresentation(emptyPlaceHolder,
        isTapTagEnabled) {

    @ColorInt
    override fun getSurfaceColor(context: Context): Int {
        // A new provider is created on each call with a null argument. The result is the
        // background color it gives for this context.
        return ColorwayThemeProvider(null).getBackgroundColor(context)
    }

    private val textStyle = StyleIds.TextAppearance_Subtitle2
    @StyleRes override fun getTextStyle() = textStyle

    override fun isBottomEnabled() = isBottomEnabled

    override fun getOrientation() = orientation

    override fun getDividerColor(context: Context): Int {
        // Hands the provider a function reference to the context's style-attribute color lookup
        // rather than a color resource id.
        return ColorwayThemeProvider(null).getColorAttrCompat(context::getColorFromStyleAttribute)
    }

    /**
     * Defaults to false, so elevation has to be asked for at construction.
     */
    override fun hasElevation() = hasElevation
}
