/*
 * Produces the two teaser configurations from private classes, so callers only see TeaserConfig.
 * The text variant uses a start-aligned Subtitle1 headline with a viewMargin top gap, shows the
 * tag label and uses a small image. The button variant uses a centered Headline5 headline with
 * viewMarginLarge, hides the label and uses a large image.
 */
package app.teaser2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import app.teaserres.TeaserDimenIds
import app.resources3.DimenRes
import app.resources3.StyleIds

internal object TeaserConfigFactory {

    fun buttonConfig(
        emptyPlaceHolder: Drawable
    ): TeaserConfig =
        ButtonTeaserConfig(emptyPlaceHolder)

    fun textConfig(
        emptyPlaceHolder: Drawable
    ): TeaserConfig =
        TextTeaserConfig(emptyPlaceHolder)

    private class TextTeaserConfig(
        override val placeholder: Drawable
    ) : TeaserConfig {

        override val style: TeaserStyle
            get() = TeaserStyle.TEXT

        // This is a getter, so each read builds a new TeaserTextLayout; TeaserCardView reads it
        // three times in setupTeaserSize.
        override val textLayout: TeaserTextLayout
            get() = TeaserTextLayout(
                textAppearance = StyleIds.TextAppearance_Subtitle1,
                gravity = Gravity.START,
                marginRes = DimenRes.viewMargin
            )

        override fun showsLabel(): Boolean = true

        override fun getImageHeight(context: Context): Int =
            context.resources
                .getDimensionPixelSize(TeaserDimenIds.vert_small_teaser_image_height)
    }

    private class ButtonTeaserConfig(
        override val placeholder: Drawable
    ) : TeaserConfig {
        /**
         * The height comes from the large vertical image dimension, converted to whole pixels by
         * getDimensionPixelSize.
         */
        override fun getImageHeight(context: Context): Int =
            context.resources.getDimensionPixelSize(TeaserDimenIds.vert_large_teaser_image_height)

        override fun showsLabel(): Boolean = false

        override val textLayout: TeaserTextLayout
            get() = TeaserTextLayout(
                StyleIds.TextAppearance_Headline5,
                Gravity.CENTER,
                DimenRes.viewMarginLarge
            )

        override val style: TeaserStyle
            get() = TeaserStyle.BUTTON
    }
}
