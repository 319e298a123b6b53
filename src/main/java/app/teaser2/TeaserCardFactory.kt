/*
 * Builds TeaserCardView instances in code with no XML attributes; the two builders differ only in
 * using the button or the text configuration. The given drawable becomes the card's empty-image
 * placeholder.
 */
package app.teaser2

import android.content.Context
import android.graphics.drawable.Drawable

object TeaserCardFactory {

    fun createButtonTeaser(
        context: Context,
        emptyPlaceHolder: Drawable
    ) = TeaserCardView(
        context = context,
        attrs = null,
        teaserConfig = TeaserConfigFactory.buttonConfig(emptyPlaceHolder)
    )

    fun createTextTeaser(
        context: Context,
        emptyPlaceHolder: Drawable
    ) = TeaserCardView(
        context = context,
        attrs = null,
        teaserConfig = TeaserConfigFactory.textConfig(emptyPlaceHolder)
    )
}
