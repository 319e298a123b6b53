package tv.melsadex.sdk.core.model

/** The parts an ad is made of. */
enum class AssetType {
    MEDIA,
    TITLE,
    CALL_TO_ACTION,
    SPONSORED,
    AD_CHOICES,
    CLOSE_BUTTON
}
