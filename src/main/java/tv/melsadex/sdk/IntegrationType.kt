package tv.melsadex.sdk

/** How the host shows the ad (e.g. inside an article or a feed); sent to the ad engine as [value]. */
class IntegrationType(val value: String)
