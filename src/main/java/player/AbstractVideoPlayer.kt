/*
 * Base video player that builds a media source for an mp4 or webm file, creates the underlying
 * player and turns its callbacks and its position into listener events. Nothing plays until
 * initialize has created the player, because prepare does nothing while it is null. play prepares
 * once, then hands off to the subclass's startPlayback. A runnable on a Handler polls the position
 * every 300 ms to report a one-time viewable event, quartiles and progress, while state callbacks
 * report start and completion. release frees the player on the main thread and keeps its last
 * position, so the next initialize resumes there.
 */
package player

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.FloatRange
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.math.abs
import kp.d0_2
import kp.q0_2
import kp.q_2
import kp.r0_2
import no.b2_2
import no.d3_2
import no.e2_2
import no.f2_2
import no.l1_2
import no.s_2
import tv.melsadex.sdk.utils.logger.MelsadexLog
import utils.ThreadUtils
import utils.Utils
import xp.t_2
import xp.w_2
import zp.y_2

/**
 * Subclasses supply startPlayback and read or change the shared flags through the protected
 * accessors at the end of the class.
 */
internal abstract class AbstractVideoPlayer(
    context: Context,
    mediaFile: MediaFile,
    listener: PlayerListener?,
) : Player2, f2_2.e_2, View.OnTouchListener {

    private var context: Context = context

    private var mediaFile: MediaFile = mediaFile

    private var listener: PlayerListener? = listener

    /**
     * Created by startProgressTracking, set to null once the position passes the duration, and
     * cleared of pending callbacks on release.
     */
    protected var handler: Handler? = null
        set(value) {
            field = value
        }

    private var mediaSource: q_2? = null
    private var container: ViewGroup? = null

    /**
     * Set on the first state 4 callback; it stops further progress events and keeps the completion
     * events from firing twice.
     */
    private var ended: Boolean = false
    private var ready: Boolean = false

    private var player: s_2? = null

    private var playRequested: Boolean = false
    private var playingStarted: Boolean = false
    /**
     * Ensures the media source is attached and prepared only once per player; release clears it so
     * a new player is prepared again.
     */
    private var prepareCalled: Boolean = false
    /**
     * True from ACTION_DOWN until the finger moves more than 10 pixels, so only a still press
     * counts as a tap.
     */
    private var touchActive = false

    private var downX = 0f
    private var downY = 0f

    private fun createMediaSource(): q_2 {
        val userAgent = Utils.getUserAgent(context)

        // Any other mime type throws, and the exception leaves initialize before a player is
        // created.
        when (mediaFile.mimeType) {
            "video/mp4", "video/webm" -> {
                val uri = mediaFile.mediaFileURI
                val dataSourceFactory = t_2.b().b(userAgent)
                val extractorsFactory = xp.s_2.a_2(context, dataSourceFactory)
                return d0_2
                    .b(extractorsFactory)
                    .b(l1_2.d(uri))
            }
            else -> {
                throw IllegalStateException("Unsupported mimeType: ${mediaFile.mimeType}")
            }
        }
    }

    override fun initialize() {
        // A second call while a player exists does nothing; after release the player is null, so a
        // fresh source and player are built.
        if (player == null) {
            mediaSource = createMediaSource()
            player = initializePlayer()
        }
    }

    private fun initializePlayer(): s_2 {
        val parametersBuilder = wp.f_2.e_2(context)
            .f0(true)
        val trackSelector = wp.f_2(context)
        trackSelector.M(parametersBuilder)
        val player = s_2.b(context).o(trackSelector).g()
        player.b(this)
        // Seeks to the position saved by the last ReleaseAction, or 0 on first creation, so a
        // re-created player resumes where the old one stopped.
        player.seekTo(seekPosition)
        return player
    }

    private fun reportError(e: IOException) {
        // IOException causes get their own codes; any subtype without a branch here is reported as
        // UNDEFINED.
        when (e) {
            is SocketTimeoutException -> {
                listener?.e(PlayerError(PlayerError.Code.MEDIAFILE_TIMEOUT))
            }
            is w_2.c_2 -> {
                listener?.e(PlayerError(PlayerError.Code.FILE_NOT_FOUND))
            }
            is r0_2 -> {
                listener?.e(PlayerError(PlayerError.Code.PB_DISPLAYING_MEDIAFILE))
            }
            else -> {
                listener?.e(PlayerError(PlayerError.Code.UNDEFINED))
            }
        }
    }

    private var volume = 0f
    private var timer: CountDownTimer? = null
    /**
     * Starts true, so playback is silent until setVolume is called with a non-zero value.
     */
    private var muted: Boolean = true

    private var lastPosition: Long = 0L

    private var seekPosition: Long = 0L

    /**
     * Position at which the next quartile fires; 0 means it has not been computed yet.
     */
    private var progressThreshold: Long = 0L

    /**
     * Counts threshold crossings; only 1, 2 and 3 produce events.
     */
    private var quartileIndex: Int = 0

    private var viewableReported: Boolean = false

    fun startProgressTracking() {
        // Replaces any earlier handler; the no-argument Handler posts to the looper of the calling
        // thread.
        handler = Handler()
        lastPosition = 0L
        val runnable: Runnable = object : Runnable {
            override fun run() {
                if (player != null) {
                    val prevPos = lastPosition
                    val playerPos = player?.getCurrentPosition()
                    // Reporting happens only when the position has moved since the last tick;
                    // otherwise the runnable just reschedules below.
                    if (playerPos != prevPos) {
                        player?.let {
                            lastPosition = it.getCurrentPosition()

                            // Sent once, on the first moving tick after ready is set with a
                            // position above zero.
                            if (ready && !viewableReported && lastPosition > 0) {
                                listener?.a()
                                listener?.b(it.getDuration())
                                viewableReported = true
                            }

                            // Quartile events at each further quarter of the duration
                            if (0L == progressThreshold) {
                                // With a 40000 ms duration the threshold starts at 10000; a tick
                                // at 10300 raises the index to 1, calls h and moves the threshold
                                // to 20000, then i at 20000 and l at 30000. Only one quartile
                                // fires per tick.
                                progressThreshold = it.getDuration() / 4
                            }
                            if (it.getCurrentPosition() > progressThreshold) {
                                quartileIndex++
                                progressThreshold += (it.getDuration() / 4)
                                when (quartileIndex) {
                                    1 -> listener?.h()
                                    2 -> listener?.i()
                                    3 -> listener?.l()
                                }
                            }

                            if (!ended) {
                                listener?.a(it.getCurrentPosition())
                            }

                            // Once lastPosition exceeds the duration, the handler is dropped so
                            // this runnable is not posted again.
                            if (lastPosition <= it.getDuration()) {
                                handler?.postDelayed(this, 300)
                            } else {
                                handler = null
                            }
                        }

                        return
                    }
                }
                // Reached when the player is null or the position is unchanged; polling continues.
                handler?.postDelayed(this, 300)
            }
        }
        handler?.postDelayed(runnable, 300)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchActive = true
                downX = event.x
                downY = event.y
                // Claiming ACTION_DOWN lets this listener receive the rest of the gesture.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchActive) {
                    // A drift over 10 pixels on either axis cancels the tap.
                    if (abs(downX - event.x) > 10.0f || abs(downY - event.y) > 10.0f) {
                        touchActive = false
                    }
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                // The tap is reported through f only while a player exists.
                if (touchActive && !isPlayerNull) {
                    listener?.f()
                    return true
                }
                return false
            }
        }
        return false
    }

    override val isMuted: Boolean
        get() = volume == 0f || muted

    override fun setVolume(@FloatRange(from = 0.0, to = 1.0) volume: Float) {
        ThreadUtils.runOnMainThread {
            // Stored even without a player, so the first state 3 callback can apply it.
            this.muted = volume == 0f
            this.volume = volume
            when {
                player != null -> {
                    timer?.cancel()
                    player?.setVolume(this.volume)
                    when (this.volume) {
                        // Zero volume calls c; any other value calls j.
                        0f -> listener?.c()
                        else -> listener?.j()
                    }
                }
            }
        }
    }

    override fun pause() {
        playRequested = false
        // The listener hears of the pause at once, while the player itself is paused on the main
        // thread.
        listener?.b()

        ThreadUtils.runOnMainThread { player?.setPlayWhenReady(false) }
    }

    override fun prepare() {
        when {
            player != null && !prepareCalled -> {

                // Needs both a player and a source; if the source is null, prepareCalled stays
                // false and the next play tries again.
                mediaSource?.let {
                    player?.a(it)
                    prepareCalled = true
                    player?.prepare()
                }
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // Handled once per run: the final position is reported, then n and o are called.
            4 -> {
                if (!ended) {
                    ended = true
                    player?.let { listener?.a(it.getCurrentPosition()) }
                    listener?.n()
                    listener?.o()
                }
            }
            3 -> {
                // Only the first state 3 callback reports m and the duration, and applies the
                // stored volume; when muted it also forces the volume field to 0.
                if (!playingStarted) {
                    playingStarted = true
                    listener?.m()

                    player?.let {
                        listener?.f(it.getDuration())
                        if (muted) {
                            it.setVolume(0f)
                            volume = 0f
                        } else {
                            it.setVolume(volume)
                        }
                    }
                }
            }
        }
        MelsadexLog.d("MelsadexExoPlayer", "Player state change : $playbackState")
    }

    private var scaledHeight: Float = 0f

    private var aspectApplied = false

    override fun b(videoSize: y_2) {

        // Computed once: with a=1920, b=1080 and d=1.0, scaledHeight becomes 1.0 × 1920/1080 ≈
        // 1.78. The listener still gets every size change.
        if (!aspectApplied) {
            if (scaledHeight != videoSize.a.toFloat() / videoSize.b) {
                scaledHeight = videoSize.d * (videoSize.a.toFloat() / videoSize.b)
                aspectApplied = true
            }
        }
        listener?.d(videoSize.a, videoSize.b, videoSize.d)
    }

    override fun u(error: b2_2) {
        // IOException causes are mapped by reportError; any other error is sent with the original
        // error attached, and the player is released in both cases.
        when (val cause = error.cause) {
            is IOException -> reportError(cause)
            else -> {
                listener?.e(PlayerError(PlayerError.Code.PB_DISPLAYING_MEDIAFILE, error))
            }
        }
        release()
    }

    override fun release() {
        MelsadexLog.v("MelsadexExoPlayer", "release")

        // Flags reset synchronously, and the player field is nulled before ReleaseAction runs, so
        // isPlayerNull is already true afterwards.
        ended = false
        ready = false
        prepareCalled = false
        playingStarted = false
        player?.let {
            // Clearing the listener stops any further events from this instance.
            listener = null
            timer?.cancel()
            ThreadUtils.runOnMainThread(ReleaseAction(it, this))
            handler?.removeCallbacksAndMessages(null)
        }
        player = null
    }

    open val isPlaying: Boolean
        get() = (player?.getPlayWhenReady() ?: false) && !ended

    protected abstract fun startPlayback()

    override fun play() {
        // Prepares lazily, so play right after initialize is enough to start.
        if (prepareCalled != true) {
            prepare()
        }
        playRequested = true
        startPlayback()
    }

    open val isPlayerNull: Boolean
        get() = player == null

    /**
     * Keeps its own reference to the player, since the owner's field is already null when this
     * runs on the main thread.
     */
    private class ReleaseAction(
        private val player: s_2, private val owner: AbstractVideoPlayer,
    ) : () -> Unit {

        private fun releaseSafely() {
            // Saves the position before release, for initializePlayer to seek to.
            owner.seekPosition = player.getCurrentPosition()
            player.c(owner)
            player.release()
        }

        override fun invoke() {
            releaseSafely()
        }
    }

    /**
     * Left empty; these callbacks produce no listener events.
     */
    override fun d(playbackParameters: e2_2) {
    }

    override fun C(timeline: d3_2, i: Int) {
    }

    override fun x(trackGroupArray: q0_2, trackSelectionArray: wp.n_2) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onSeekProcessed() {
    }

    override fun reset() {
        // Rewinds on the main thread and clears the quartile state only when a player exists;
        // viewableReported is cleared so the viewable event can fire again.
        ThreadUtils.runOnMainThread {
            ended = false

            player?.let {
                it.seekTo(0)
                progressThreshold = 0L
                quartileIndex = 0
            }

            ready = false
            viewableReported = false
        }
    }

    protected fun getListener(): PlayerListener? = listener

    protected fun getPlayer(): s_2? = player

    protected fun isEnded(): Boolean = ended

    protected fun isReady(): Boolean = ready

    /**
     * isStarted and setStarted read and write playRequested, which play sets and pause clears.
     */
    protected fun isStarted(): Boolean = playRequested

    protected fun setStarted(m: Boolean) {
        playRequested = m
    }

    protected fun setEnded(x: Boolean) {
        ended = x
    }

    protected fun setReady(s1: Boolean) {
        ready = s1
    }

    protected fun getContainer(): ViewGroup? = container

    protected fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    protected fun setContext(context: Context) {
        this.context = context
    }

    protected fun getScaledHeight(): Float = scaledHeight
}
