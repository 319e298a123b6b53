/*
 * Wraps one ExoPlayer, made through the nested builder, and passes its playback calls straight
 * through to it. Each added f2_2.e_2 listener gets its own Player.Listener adapter, which repacks
 * the values of each ExoPlayer event into the argument types of the listener's methods. The map
 * from listener to adapter lets a listener be removed later, because the player only knows the
 * adapter.
 */
package no

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.video.VideoSize
import kp.q0_2
import kp.q_2
import kp.r0_2
import wp.n_2
import xp.w_2
import zp.y_2

/** The media player (ExoPlayer), with its events given to [f2_2.e_2] listeners. */
@Suppress("ClassName")
class s_2 private constructor(private val player: ExoPlayer) {

    /**
     * Removing a listener has to hand the player the same adapter object that was added, so each
     * adapter is kept under its listener.
     */
    private val adapters = HashMap<f2_2.e_2, Player.Listener>()

    /** Builds a player. */
    class b(private val context: Context) {
        // Stays null unless o is called; the player then keeps ExoPlayer's own default track
        // selection.
        private var trackSelector: wp.f_2? = null

        // Returns this builder, so the setting can be chained before g.
        fun o(trackSelector: wp.f_2): b = apply { this.trackSelector = trackSelector }

        fun g(): s_2 {
            val builder = ExoPlayer.Builder(context)
            // Only the selector property of the given object reaches ExoPlayer's builder.
            trackSelector?.let { builder.setTrackSelector(it.selector) }
            return s_2(builder.build())
        }
    }

    /** Adds [listener]. */
    fun b(listener: f2_2.e_2) {
        val adapter = Adapter(listener)
        // Stored before registering, so c can find this adapter later.
        adapters[listener] = adapter
        player.addListener(adapter)
    }

    /** Removes [listener]. */
    fun c(listener: f2_2.e_2) {
        // A listener that was never added gives null from remove, and the player is left
        // untouched.
        adapters.remove(listener)?.let { player.removeListener(it) }
    }

    /** Sets the media to play. */
    fun a(mediaSource: q_2) = player.setMediaSource(mediaSource.source)

    fun prepare() = player.prepare()

    fun seekTo(positionMs: Long) = player.seekTo(positionMs)

    fun getCurrentPosition(): Long = player.currentPosition

    fun getDuration(): Long = player.duration

    fun setVolume(volume: Float) {
        player.volume = volume
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        player.playWhenReady = playWhenReady
    }

    fun getPlayWhenReady(): Boolean = player.playWhenReady

    fun release() = player.release()

    private inner class Adapter(private val listener: f2_2.e_2) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) = listener.onPlaybackStateChanged(playbackState)

        override fun onVideoSizeChanged(videoSize: VideoSize) =
            listener.b(y_2(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio))

        // The message goes as it is, but the cause goes through cause(). For example, an HTTP 404
        // cause reaches the listener as w_2.c_2 holding 404 and the original exception.
        override fun onPlayerError(error: PlaybackException) = listener.u(b2_2(error.message, cause(error.cause)))

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) =
            listener.d(e2_2(playbackParameters.speed, playbackParameters.pitch))

        override fun onTimelineChanged(timeline: Timeline, reason: Int) = listener.C(d3_2(timeline), reason)

        // The Tracks argument is not used: the current track groups and selections are read from
        // the player when the event arrives.
        override fun onTracksChanged(tracks: Tracks) =
            listener.x(q0_2(player.currentTrackGroups), n_2(player.currentTrackSelections))

        override fun onIsLoadingChanged(isLoading: Boolean) = listener.onLoadingChanged(isLoading)

        // Only the reason is forwarded; the old and new positions are dropped.
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) = listener.onPositionDiscontinuity(reason)

        override fun onRenderedFirstFrame() = listener.onRenderedFirstFrame()
    }

    /**
     * A cause of any other type, including null, is returned unchanged.
     */
    private companion object {
        /** The player's own failures given as this package's types, so listeners can tell them apart. */
        fun cause(cause: Throwable?): Throwable? = when (cause) {
            is HttpDataSource.InvalidResponseCodeException -> w_2.c_2(cause.responseCode, cause)
            is UnrecognizedInputFormatException -> r0_2(cause.message, cause)
            else -> cause
        }
    }
}
