package tv.melsadex.sdk

/** A place for in-read ads: each request answers its listener with an ad view or a failure. */
interface InReadAdPlacement {
    fun requestAd(adRequestSettings: AdRequestSettings, inReadAdListener: InReadAdListener)

    fun requestAd(adRequestSettings: AdRequestSettings, inReadAdListener: InReadAdListener, videoSDKCallback: VideoPlaybackListener?)
}
