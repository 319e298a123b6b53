package player

import tv.melsadex.sdk.core.components.AssetComponent
import tv.melsadex.sdk.core.model.Asset

/** The ad's creative (the media part); its view is a web view showing [Asset.html] or [Asset.url]. */
class PlayerComponent(asset: Asset) : AssetComponent(asset) {

    /** Width over height of the creative, or 16:9 when the ad gives no size. */
    fun creativeRatio(): Float =
        if (asset.width > 0 && asset.height > 0) asset.width.toFloat() / asset.height else DEFAULT_RATIO

    private companion object {
        const val DEFAULT_RATIO = 16f / 9f
    }
}
