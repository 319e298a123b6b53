package tv.melsadex.sdk

/** Told when the ad's creative plays or pauses, so the host can pause its own media meanwhile. */
interface VideoPlaybackListener {
    fun onVideoPlay()

    fun onVideoPause()
}
