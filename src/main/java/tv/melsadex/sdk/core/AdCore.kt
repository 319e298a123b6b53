package tv.melsadex.sdk.core

import android.webkit.WebView
import org.json.JSONObject
import tv.melsadex.sdk.core.model.SlotSize
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.utils.logger.MelsadexLog

/**
 * The state of one shown ad: the slot the host gives it, how it is integrated, and whether its
 * creative runs. Pausing and resuming reach the creative's web view and the ad's listener.
 */
class AdCore(private val placementId: Int, private val bridges: Bridges) {

    /** Marker for a host that lets the ad go full screen. */
    interface FullscreenControl

    var slotSize: SlotSize? = null
        private set
    var integrationType: String? = null
        private set
    var fullscreenControl: FullscreenControl? = null
        private set
    var paused = false
        private set

    internal var creativeView: WebView? = null
    internal var onPlaybackChanged: ((playing: Boolean) -> Unit)? = null

    fun updateSlotSize(json: String) {
        try {
            val size = JSONObject(json)
            slotSize = SlotSize(size.getInt("width"), size.getInt("height"))
        } catch (e: Exception) {
            MelsadexLog.w(TAG, "Bad slot size $json", e)
            bridges.loggerBridge?.error("$TAG.updateSlotSize", "Bad slot size for placement $placementId", e)
        }
    }

    fun setFullscreenControl(fullscreenControl: FullscreenControl) {
        this.fullscreenControl = fullscreenControl
    }

    fun setIntegrationType(integrationType: String) {
        this.integrationType = integrationType
    }

    fun pause() {
        if (paused) return
        paused = true
        creativeView?.onPause()
        onPlaybackChanged?.invoke(false)
    }

    fun resume() {
        if (!paused) return
        paused = false
        creativeView?.onResume()
        onPlaybackChanged?.invoke(true)
    }

    private companion object {
        const val TAG = "AdCore"
    }
}
