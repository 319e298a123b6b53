package assets

import tv.melsadex.sdk.core.components.AssetComponent
import tv.melsadex.sdk.core.model.Asset

/** The button that closes the ad. */
class CloseButtonComponent(asset: Asset) : AssetComponent(asset)
