/*
 * Pairs dark-surface colors with compact dimensions and placeholder presentation, and takes
 * precedence over them with its own text and tag styles. It has no bottom or elevation parameters,
 * so those answers come from the presentation delegate.
 */
package ui.teaser

import android.graphics.drawable.Drawable
import androidx.annotation.StyleRes
import app.resources3.StyleIds
import app.teaser.Orientation

class SubtitleTeaserStyle(private val orientation: Orientation,
                          emptyPlaceHolder: Drawable,
                          isTapTagEnabled: Boolean
) : TeaserStyle,
        ColorTheme by DarkSurfaceColors(), TeaserDimens by CompactDimens(),
        TeaserPresentation by PlaceholderPresentation(emptyPlaceHolder,
            isTapTagEnabled) {

    override fun getOrientation() = orientation

    private val textStyle = StyleIds.TextAppearance_Subtitle2_OnPrimarySurface

    @StyleRes override fun getTextStyle() = textStyle

    private val tagStyle = StyleIds.Text_Body2_Tag_Opinion

    @StyleRes
    override fun getTagStyle() = tagStyle
}
