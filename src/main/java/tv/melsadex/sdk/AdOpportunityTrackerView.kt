package tv.melsadex.sdk

import android.content.Context
import android.view.View
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tv.melsadex.sdk.utils.logger.MelsadexLog

/**
 * An empty view the host puts where an ad could show. The first time it is attached to a window
 * (the slot was reached) it calls the slot-visible pixels of the request, once each.
 */
class AdOpportunityTrackerView(context: Context) : View(context) {

    private var pixels: List<String> = emptyList()
    private var fired = false

    fun hydratePixels(adSlotVisible: List<String>) {
        pixels = adSlotVisible
        if (isAttachedToWindow) firePixels()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        firePixels()
    }

    private fun firePixels() {
        if (fired || pixels.isEmpty()) return
        fired = true
        pixels.forEach { url ->
            client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    MelsadexLog.w(TAG, "Pixel failed: $url", e)
                }

                override fun onResponse(call: Call, response: Response) = response.close()
            })
        }
    }

    private companion object {
        const val TAG = "AdOpportunityTracker"
        val client by lazy { OkHttpClient() }
    }
}
