/*
 * Gives the small-teaser sizes, each read as whole pixels from a dimension resource on every call.
 * It never reports the teaser as large.
 */
package ui.teaser

import android.content.Context
import android.content.res.Resources
import app.resources3.DimenRes
import app.teaserres.TeaserDimenIds

internal class CompactDimens : TeaserDimens {
    override fun getViewMargin(context: Context): Int =
        context.resources.getDimensionPixelSize(DimenRes.viewMarginSmall)

    override fun getImageHeight(res: Resources): Int =
        res.getDimensionPixelSize(TeaserDimenIds.vert_small_teaser_image_height)

    override fun isLarge() = false

    override fun getIconSize(context: Context): Int {
        return context.resources.getDimensionPixelSize(TeaserDimenIds.vert_small_teaser_media_icon_size)
    }
}
