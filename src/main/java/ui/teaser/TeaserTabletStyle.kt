/*
 * Composes dark-surface colors, TabletDimens and placeholder presentation, and sets the
 * on-primary-surface H5 text style and the opinion tag style itself. It shares
 * SubtitleTeaserStyle's colors and tag style but uses tablet sizes, where the isTablet flag only
 * sets isLarge.
 */
package ui.teaser

import android.graphics.drawable.Drawable
import androidx.annotation.StyleRes
import app.resources3.StyleIds
import app.teaser.Orientation

class TeaserTabletStyle(isTablet: Boolean,
                        private val orientation: Orientation = Orientation.Default,
                        emptyPlaceHolder: Drawable,
                        isTapTagEnabled: Boolean): TeaserStyle,
        ColorTheme by DarkSurfaceColors(), TeaserDimens by TabletDimens(isTablet),
        TeaserPresentation by PlaceholderPresentation(emptyPlaceHolder, isTapTagEnabled)
{
    private val textStyle = StyleIds.Text_H5_OnPrimarySurface
    @StyleRes override fun getTextStyle() = textStyle

    private val tagStyle = StyleIds.Text_Body2_Tag_Opinion
    @StyleRes override fun getTagStyle() = tagStyle

    override fun getOrientation() = orientation
}
