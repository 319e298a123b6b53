/*
 * Joins caption colors with TabletDimens, so the tablet flag decides only isLarge, and uses the H5
 * text appearance. Orientation defaults to Orientation.Default, and every other answer comes from
 * a delegate.
 */
package ui.teaser

import android.graphics.drawable.Drawable
import androidx.annotation.StyleRes
import app.resources3.StyleIds
import app.teaser.Orientation

class TeaserCaptionStyle(isTablet: Boolean,
                         private val orientation: Orientation = Orientation.Default,
                         emptyPlaceHolder: Drawable,
                         isTapTagEnabled: Boolean
): TeaserStyle,
        ColorTheme by CaptionColors(), TeaserDimens by TabletDimens(isTablet),
        TeaserPresentation by PlaceholderPresentation(emptyPlaceHolder,
            isTapTagEnabled) {

    private val textStyle = StyleIds.Text_H5
    @StyleRes override fun getTextStyle() = textStyle

    override fun getOrientation() = orientation

}
