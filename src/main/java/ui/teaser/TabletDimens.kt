/*
 * Supplies larger teaser sizes from pixel-size resources read on each call. Unlike CompactDimens,
 * whether the teaser counts as large depends on the flag given at construction, so the same sizes
 * can come with isLarge false.
 */
package ui.teaser

import android.content.Context
import android.content.res.Resources
import app.resources3.DimenRes
import app.teaserres.TeaserDimenIds

internal class TabletDimens(private val tablet: Boolean) : TeaserDimens {
    override fun getViewMargin(context: Context): Int =
            context.resources.getDimensionPixelSize(DimenRes.viewMargin)

    override fun getImageHeight(res: Resources): Int =
            res.getDimensionPixelSize(TeaserDimenIds.vert_large_teaser_image_height)

    override fun isLarge(): Boolean = tablet

    override fun getIconSize(context: Context): Int {
        return context.resources.getDimensionPixelSize(DimenRes.avatarSizeSmall)
    }
}
