/*
 * Has the same composition as ElevatedBottomTeaserStyle but keeps the caption divider color.
 * Caption colors, compact dimensions and placeholder presentation are delegated. The surface color
 * comes from a ColorwayThemeProvider, and the text style, orientation, bottom flag and elevation
 * flag are answered here.
 */
package ui.teaser

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import app.colorway.ColorwayThemeProvider
import app.resources3.StyleIds
import app.teaser.Orientation

class ElevatedTeaserStyle(private val orientation: Orientation,
                          emptyPlaceHolder: Drawable,
                          isTapTagEnabled: Boolean,
                          private val isBottomEnabled: Boolean = true,
                          private val hasElevation: Boolean = false)
    : TeaserStyle,
        ColorTheme by CaptionColors(),
        TeaserDimens by CompactDimens(),
        TeaserPresentation by PlaceholderPresentation(emptyPlaceHolder,
            isTapTagEnabled) {

    @ColorInt
    override fun getSurfaceColor(context: Context): Int {
        return ColorwayThemeProvider(null).getBackgroundColor(context)
    }

    private val textStyle = StyleIds.TextAppearance_Subtitle2
    @StyleRes override fun getTextStyle() = textStyle

    override fun isBottomEnabled() = isBottomEnabled

    override fun getOrientation() = orientation

    /**
     * Defaults to false, so only callers that pass true get elevation.
     */
    override fun hasElevation() = hasElevation
}
