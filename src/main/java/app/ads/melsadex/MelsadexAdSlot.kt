package app.ads.melsadex

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import melsadex.MelsadexAnalyticsTracker
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdListener
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.renderer.InReadAdView

/**
 * One in-read ad place in an article: hidden until its placement gives an ad, which then fills the
 * ad frame (with the subscribe button beside it for readers without premium). Hidden again when
 * the placement has none, the ad is closed or the slot released.
 */
class MelsadexAdSlot(
    private val container: ViewGroup,
    private val adFrame: FrameLayout,
    private val subscribeButton: View,
    private val isPremium: Boolean,
    private val tracker: MelsadexAnalyticsTracker,
    private val onNoFill: () -> Unit
) : InReadAdListener {

    fun load(placement: InReadAdPlacement) {
        container.visibility = View.GONE
        placement.requestAd(AdRequestSettings(), this)
    }

    // Attached with the slot, so the placement's visibility pixels fire when the slot is shown.
    override fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView) = container.addView(trackerView, 0, 0)

    override fun onAdReceived(ad: InReadAdView, adRatio: AdRatio) {
        adFrame.removeAllViews()
        adFrame.addView(ad)
        subscribeButton.visibility = if (isPremium) View.GONE else View.VISIBLE
        container.visibility = View.VISIBLE
        tracker.onAdLoaded()
    }

    override fun onFailToReceiveAd(failReason: String) {
        container.visibility = View.GONE
        tracker.onAdFailed(failReason)
        onNoFill()
    }

    override fun onAdRatioUpdate(adRatio: AdRatio) {}

    override fun onAdImpression() = tracker.onAdDisplayed()

    override fun onAdClicked() = tracker.onAdClicked()

    override fun onAdClosed() = release()

    fun release() {
        adFrame.removeAllViews()
        container.visibility = View.GONE
    }
}
