package tv.melsadex.sdk.core.components

import tv.melsadex.sdk.core.model.Asset

/** A text part of an ad (title, call to action, sponsor line); the call to action opens [Asset.url]. */
class TextComponent(asset: Asset) : AssetComponent(asset) {
    val text: String get() = asset.text.orEmpty()
}
