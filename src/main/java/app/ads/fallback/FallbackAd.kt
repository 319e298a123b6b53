package app.ads.fallback

import android.view.ViewGroup
import app.ads.model.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView

/** A house ad shown in an ad slot that got no ad; it has no ad lifecycle of its own. */
class FallbackAd(private val adView: AdManagerAdView) : AdView {
    override fun getView(): ViewGroup = adView

    override fun pause() {}

    override fun resume() {}

    override fun destroy() {}
}
