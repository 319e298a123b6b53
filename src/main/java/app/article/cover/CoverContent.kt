package app.article.cover

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.corners.CornerType

/**
 * Contract for a cover that shows an image or placeholder, an icon, a credit and a share icon.
 */
interface CoverContent {
    fun setCoverView(newCoverImageView: View)

    fun showIcon(
        @DrawableRes drawableRes: Int,
        @StringRes labelRes: Int,
        @StringRes descriptionRes: Int
    )

    /**
     * Either argument may be null.
     */
    fun showCredit(credit: String?, description: String?)

    fun showDefaultCover()

    /**
     * Load image by URL into the cover.
     * @param url is image URL, may be null.
     * @param width is image width.
     * @param height is image height.
     * @param cornersType is type to display image.
     */
    fun loadImage(url: String?, width: Int, height: Int, cornersType: CornerType)

    /**
     * Same as [loadImage] without URL.
     * @param width is image width.
     * @param height is image height.
     * @param cornersType is type to display image.
     */
    fun showImage(width: Int, height: Int, cornersType: CornerType)

    /**
     * Show placeholder logo instead of image.
     * @param cornersType is type to display image.
     */
    fun showPlaceholderLogo(cornersType: CornerType, @DrawableRes resId: Int)

    /** Hide cover icon. */
    fun hideIcon()

    /** Hide indicator. */
    fun hideIndicator()

    fun hideCredit()
    fun showShareIcon()
    fun hideShareIcon()
    /**
     * Returns the share icon view itself, not a copy or a wrapper.
     */
    fun getShareIconView (): View
}
