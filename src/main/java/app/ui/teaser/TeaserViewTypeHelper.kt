/*
 * Specializes the teaser adapter only in how many grid spans an item takes, and passes all
 * constructor arguments unchanged to TeaserAdapter.
 */
package app.ui.teaser

import android.graphics.drawable.Drawable
import app.auth4.AuthService
import app.crop.ImageCropResolver
import app.teaser.TeaserPlaceholder
import app.teaser.adapter.TeaserAdapter
import app.teaser.adapter.TeaserLayoutSettings

class TeaserViewTypeHelper(
    teaserAdapterHelperDelegate: TeaserLayoutSettings,
    imageRatioResolver: ImageCropResolver,
    emptyPlaceHolder: Drawable,
    isTapTagEnabled: Boolean,
    ssoRepository: AuthService?
) : TeaserAdapter(teaserAdapterHelperDelegate, imageRatioResolver, emptyPlaceHolder, isTapTagEnabled, ssoRepository) {

    override fun getItemSpanSize(teaserItem: TeaserPlaceholder): Int {
        // The teaser item is ignored: tablets, or any layout where shouldShowAdvert is true, get
        // smallSpanCount, and every other case gets largeSpanCount.
        return if (isTablet || shouldShowAdvert()) smallSpanCount else largeSpanCount
    }

}
