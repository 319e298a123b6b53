package tv.melsadex.sdk.core.components

import android.view.View
import tv.melsadex.sdk.core.model.Asset
import tv.melsadex.sdk.core.model.AssetType

/** One part of an ad and the view that shows it, once the ad is bound to a view. */
open class AssetComponent(val asset: Asset) {
    val type: AssetType get() = asset.type

    var view: View? = null
}
