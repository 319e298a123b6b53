package assets

import tv.melsadex.sdk.core.components.AssetComponent
import tv.melsadex.sdk.core.model.Asset

/** The ad-choices mark; a click opens the page at [Asset.url] about why the ad is shown. */
class AdChoiceComponent(asset: Asset) : AssetComponent(asset)
