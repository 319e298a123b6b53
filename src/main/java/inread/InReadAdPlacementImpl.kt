/*
 * Loads and shows an in-read ad for one placement id. requestAd hands the listener a fresh tracker
 * view, then launches a coroutine that waits for the placement to be ready, loads with the stored
 * and caller settings, and branches on the loader result. Success becomes a bound InReadAdView
 * sent to onAdReceived; a loader error or any exception reaches onFailToReceiveAd, both on the
 * main thread.
 */
package inread

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import placement.BasePlacement
import logging.Loggers
import logging.PerfTimer
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdListener
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.b
import tv.melsadex.sdk.VideoPlaybackListener
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.engine.bridges.LoggerBridge
import tv.melsadex.sdk.loader.AdLoaderResult
import tv.melsadex.sdk.renderer.InReadAdView
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import util.CoroutineContexts
import util.TaskRunner

class InReadAdPlacementImpl(
    private val placementId: Int,
    sumoLogger: SumoLogger?,
    context: Context,
    placementSettings: AdPlacementSettings,
    bridges: Bridges
) : BasePlacement(context, placementSettings, bridges, sumoLogger), InReadAdPlacement {

    companion object {
        private const val TAG = "InReadAdPlacement"
    }

    override fun requestAd(adRequestSettings: AdRequestSettings, inReadAdListener: InReadAdListener) {
        requestAd(adRequestSettings, inReadAdListener, null)
    }

    override fun requestAd(adRequestSettings: AdRequestSettings, inReadAdListener: InReadAdListener, videoSDKCallback: VideoPlaybackListener?) {
        val trackerView = AdOpportunityTrackerView(context)
        // One timer per request, shared by the loggers and the logger bridge, so the AdResponse
        // and AdReady times are measured from this call.
        val perfTimer = PerfTimer(logger)
        val loggers = Loggers(logger, perfTimer)
        val bridge = LoggerBridge(logger, perfTimer)

        // The listener gets the tracker view through TaskRunner, apart from the load, so it has
        // the view whether or not an ad arrives.
        TaskRunner.execute {
            inReadAdListener.adOpportunityTrackerView(trackerView)
        }

        // Each request launches on a new scope over the shared context; no handle to the job is
        // kept here.
        CoroutineScope(CoroutineContexts.shared.scopeContext()).launch {
            try {
                MelsadexLog.d(TAG, "Waiting placement to be ready for ad request")
                val adLoader = awaitPlacementReady()
                MelsadexLog.d(TAG, "Request InRead Ad")
                val result = adLoader.load(placementId, settings, adRequestSettings)
                // This runs before the branch, so pixels are hydrated and the response time is
                // logged for error results too.
                trackerView.hydratePixels(result.adSlotVisible)
                perfTimer.logElapsed(SumoLogger.Companion.b.AdResponse.a())
                when (result) {
                    is AdLoaderResult.AdLoaderSuccess -> {
                        // Bridges are copied with this request's logger bridge, so the ad logs
                        // through the same timer.
                        val bridgesCopy = bridges.copy(context, bridge)
                        val inReadAd = b.a(
                            context,
                            loggers,
                            placementId,
                            result.ad,
                            settings,
                            adLoader.requestId,
                            bridgesCopy,
                            inReadAdListener,
                            videoSDKCallback
                        )
                        // The view is created and bound on the main dispatcher before the listener
                        // sees it.
                        withContext(Dispatchers.Main) {
                            val inReadAdView = InReadAdView(context)
                            inReadAdView.bind(inReadAd)
                            inReadAd.addFriendlyView(trackerView)
                            // hand the bound view back to the ad
                            inReadAd.f(inReadAdView)
                            perfTimer.logElapsed(SumoLogger.Companion.b.AdReady.a())
                            inReadAdListener.onAdReceived(inReadAdView, inReadAd.h())
                        }
                    }
                    is AdLoaderResult.AdLoaderError -> {
                        val reason = result.error
                        withContext(Dispatchers.Main) {
                            inReadAdListener.onFailToReceiveAd(reason)
                        }
                    }
                }
            } catch (e: Exception) {
                MelsadexLog.w(TAG, "No ad problem", e)
                logger?.e("InReadAdAvailableError", "InRead ad loading error", e)
                withContext(Dispatchers.Main) {
                    inReadAdListener.onFailToReceiveAd("inReadPlacement-internal-error")
                }
            }
        }
    }
}
