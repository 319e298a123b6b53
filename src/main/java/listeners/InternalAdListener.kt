package listeners

import tv.melsadex.sdk.InReadAdListener
import tv.melsadex.sdk.VideoPlaybackListener

/** Hands an ad's events on to the host's ad listener and playback listener. */
class InternalAdListener(
    private val adListener: InReadAdListener,
    private val videoPlaybackListener: VideoPlaybackListener,
) {
    fun onAdImpression() = adListener.onAdImpression()

    fun onAdClicked() = adListener.onAdClicked()

    fun onAdClosed() = adListener.onAdClosed()

    fun onPlay() = videoPlaybackListener.onVideoPlay()

    fun onPause() = videoPlaybackListener.onVideoPause()
}
