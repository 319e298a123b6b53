/*
 * Combines caption colors, compact dimensions and placeholder presentation into one TeaserStyle
 * through Kotlin interface delegation. Each instance builds its own delegates, and itself supplies
 * only the text style, orientation and bottom flag.
 */
package ui.teaser

import android.graphics.drawable.Drawable
import androidx.annotation.StyleRes
import app.resources3.StyleIds
import app.teaser.Orientation

class BottomTeaserStyle(private val orientation: Orientation,
                        emptyPlaceHolder: Drawable,
                        isTapTagEnabled: Boolean,
                        private val isBottomEnabled: Boolean = true)
    : TeaserStyle,
        ColorTheme by CaptionColors(), TeaserDimens by CompactDimens(),
        TeaserPresentation by PlaceholderPresentation(emptyPlaceHolder,
            isTapTagEnabled) {
    private val textStyle = StyleIds.TextAppearance_Subtitle2
    @StyleRes override fun getTextStyle() = textStyle

    /**
     * Takes precedence over the delegated presentation's answer and returns the constructor flag,
     * which defaults to true.
     */
    override fun isBottomEnabled() = isBottomEnabled

    override fun getOrientation() = orientation
}
