package ui.teaser

import android.content.Context
import android.graphics.drawable.Drawable
import app.resources3.BoolRes
import app.teaser.Orientation

/**
 * Builds the article teaser card for each teaser layout.
 */
object TeaserViewFactory {

    private fun isTablet(context: Context) = context.resources.getBoolean(BoolRes.is_tablet)

    private fun card(context: Context, style: TeaserStyle) = TeaserCardView(context, null, style)

    fun createLargeTeaser(context: Context, emptyPlaceHolder: Drawable, isTapTagEnabled: Boolean) =
        card(context, TeaserCaptionStyle(isTablet(context), Orientation.Default, emptyPlaceHolder, isTapTagEnabled))

    fun createSmallTeaser(context: Context, emptyPlaceHolder: Drawable, isTapTagEnabled: Boolean) =
        card(context, BottomTeaserStyle(Orientation.Default, emptyPlaceHolder, isTapTagEnabled))

    fun createOpinionLargeTeaser(context: Context, emptyPlaceHolder: Drawable, isTapTagEnabled: Boolean) =
        card(context, TeaserTabletStyle(isTablet(context), Orientation.Default, emptyPlaceHolder, isTapTagEnabled))

    fun createOpinionSmallTeaser(context: Context, emptyPlaceHolder: Drawable, isTapTagEnabled: Boolean) =
        card(context, SubtitleTeaserStyle(Orientation.Default, emptyPlaceHolder, isTapTagEnabled))

    fun createHorizontalSmallTeaser(context: Context, emptyPlaceHolder: Drawable, isTapTagEnabled: Boolean) =
        card(context, ElevatedTeaserStyle(Orientation.Horizontal, emptyPlaceHolder, isTapTagEnabled))

    fun createHorizontalOpinionSmallTeaser(context: Context, emptyPlaceHolder: Drawable, isTapTagEnabled: Boolean) =
        card(context, SubtitleTeaserStyle(Orientation.Horizontal, emptyPlaceHolder, isTapTagEnabled))

    fun createPopularTagTeaser(context: Context, emptyPlaceHolder: Drawable, isTapTagEnabled: Boolean) =
        card(context, ElevatedBottomTeaserStyle(Orientation.Horizontal, emptyPlaceHolder, isTapTagEnabled))

    fun createPopularTagSmallTeaser(context: Context, emptyPlaceHolder: Drawable, isTapTagEnabled: Boolean) =
        card(context, ElevatedBottomTeaserStyle(Orientation.Default, emptyPlaceHolder, isTapTagEnabled))
}
