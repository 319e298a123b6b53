/*
 * Implements an in-read placement that always fails: each request logs a reason and reports it to
 * the listener on the main thread.
 */
package inread

import android.os.Handler
import android.os.Looper
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdListener
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.VideoPlaybackListener
import tv.melsadex.sdk.utils.logger.MelsadexLog

class FailingInReadAdPlacement(private val reason: String?) : InReadAdPlacement {

    override fun requestAd(adRequestSettings: AdRequestSettings, inReadAdListener: InReadAdListener) {
        requestAd(adRequestSettings, inReadAdListener, null)
    }

    override fun requestAd(adRequestSettings: AdRequestSettings, inReadAdListener: InReadAdListener, videoSDKCallback: VideoPlaybackListener?) {
        // A null reason falls back to "disabled", giving "inReadPlacement-disabled".
        val reason = "inReadPlacement-${this.reason ?: "disabled"}"
        MelsadexLog.d("AdPlacement", reason)
        val handler = Handler(Looper.getMainLooper())
        // Posted, so the listener hears the failure only after requestAd has returned.
        handler.post {
            inReadAdListener.onFailToReceiveAd(reason)
        }
    }
}
