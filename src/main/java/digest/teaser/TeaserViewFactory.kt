/*
 * Builds a WelveRixTeaserView in code with no XML attributes. Its TeaserCaptionStyle combines the
 * tablet flag, read from the context's boolean resource, with the given placeholder and tag-tap
 * flag.
 */
package digest.teaser

import android.content.Context
import android.graphics.drawable.Drawable
import app.resources3.BoolRes
import ui.teaser.TeaserCaptionStyle

object TeaserViewFactory {
    fun create(
        context: Context,
        emptyPlaceHolder: Drawable,
        isTapTagEnabled: Boolean
    ): WelveRixTeaserView = WelveRixTeaserView(
        context = context,
        attrs = null,
        teaserConfig = TeaserCaptionStyle(
            isTablet = context.resources.getBoolean(BoolRes.is_tablet),
            emptyPlaceHolder = emptyPlaceHolder,
            isTapTagEnabled = isTapTagEnabled
        )
    )
}
