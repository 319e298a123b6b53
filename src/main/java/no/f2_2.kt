package no

import kp.q0_2
import wp.n_2
import zp.y_2

/** The player's events. */
@Suppress("ClassName")
interface f2_2 {
    /** A listener of the player's events; each has an empty default. */
    interface e_2 {
        fun onPlaybackStateChanged(playbackState: Int) {}
        fun b(videoSize: y_2) {}
        fun u(error: b2_2) {}
        fun d(playbackParameters: e2_2) {}
        fun C(timeline: d3_2, i: Int) {}
        fun x(trackGroupArray: q0_2, trackSelectionArray: n_2) {}
        fun onLoadingChanged(isLoading: Boolean) {}
        fun onPositionDiscontinuity(reason: Int) {}
        fun onRenderedFirstFrame() {}
        fun onSeekProcessed() {}
    }
}
