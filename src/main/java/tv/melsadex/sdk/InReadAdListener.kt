package tv.melsadex.sdk

import tv.melsadex.sdk.renderer.InReadAdView

/** What the host app hears about one in-read ad request and the ad it gives. Called on the main thread. */
interface InReadAdListener {
    /** The view to place where the ad could show, before the outcome of the request is known. */
    fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView)

    fun onAdReceived(ad: InReadAdView, adRatio: AdRatio)

    fun onFailToReceiveAd(failReason: String)

    fun onAdRatioUpdate(adRatio: AdRatio)

    fun onAdImpression()

    fun onAdClicked()

    fun onAdClosed()
}
