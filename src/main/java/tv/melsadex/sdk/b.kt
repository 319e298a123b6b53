package tv.melsadex.sdk

import android.content.Context
import logging.Loggers
import tv.melsadex.sdk.engine.bridges.Bridges

/** Builds the in-read ad for a loaded answer; without a playback callback its events go nowhere. */
@Suppress("ClassName")
object b {
    private val noPlaybackListener = object : VideoPlaybackListener {
        override fun onVideoPlay() = Unit
        override fun onVideoPause() = Unit
    }

    suspend fun a(
        context: Context,
        loggers: Loggers,
        pid: Int,
        ad: String,
        settings: AdPlacementSettings,
        requestId: String,
        bridges: Bridges,
        listener: InReadAdListener,
        videoSDKCallback: VideoPlaybackListener?,
    ): InReadAd = InReadAd.create(
        context, loggers, pid, ad, settings, requestId, bridges, listener,
        videoSDKCallback ?: noPlaybackListener
    )
}
