/*
 * Connects a fullscreen player to the podcast playback service through a media browser and passes
 * the session's state, metadata and an estimated position to a ClientCallback. connect() creates
 * the browser and ensureConnected() opens it. Once connected, a controller is attached to the
 * activity and registered for changes. While playing, a scheduler ticks once a second and posts
 * position updates to the main thread. setClientCallback must run before any event, since the
 * field is lateinit.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.app.Activity
import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.jaltevio.podcast.service.PodcastsService
import logging.Logger
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class FullscreenMediaController(private val activity: Activity) {

    /**
     * Lets position callbacks run on the main thread even though the scheduler ticks on its own
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * release() shuts this down for good, so startPositionUpdates checks isShutdown before
     * scheduling.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private var mediaBrowser: MediaBrowserCompat? = null
    /**
     * Last reported state; updatePosition extrapolates from it instead of querying the controller.
     */
    private var playbackState: PlaybackStateCompat? = null
    private var pollTask: ScheduledFuture<*>? = null
    private lateinit var clientCallback: ClientCallback

    private val positionRunnable = Runnable { updatePosition() }

    private val controllerCallback = object : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            Logger.d("onPlaybackStateChanged %s", state)
            handlePlaybackState(state)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            handleMetadata(metadata)
        }
    }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            Logger.d("onConnected")
            try {
                // The session token is read only after the browser reports a connection.
                val token = mediaBrowser!!.sessionToken
                setupController(token)
            } catch (e: RemoteException) {
                Logger.e(e, "could not connect media controller")
            }
        }
    }

    fun connect() {
        // Repeated calls keep the first browser, and creating it does not connect it.
        if (mediaBrowser == null) {
            mediaBrowser = MediaBrowserCompat(
                activity,
                ComponentName(activity, PodcastsService::class.java),
                connectionCallback,
                null)
        }
    }

    fun release() {
        stopPositionUpdates()
        executor.shutdown()
    }

    /**
     * Replays the controller's current metadata and state to the client. Nothing is replayed when
     * metadata is null, but onStateSynced is still sent.
     */
    fun bindController(controller: MediaControllerCompat?) {
        val state = controller?.playbackState
        val metadata = controller?.metadata
        metadata?.also {
            handleMetadata(it)
            handlePlaybackState(state)
            updatePosition()
            // handlePlaybackState stops polling for BUFFERING, so this restarts it for that state
            // too.
            if (state?.state == PlaybackStateCompat.STATE_PLAYING || state?.state == PlaybackStateCompat.STATE_BUFFERING) {
                startPositionUpdates()
            }
        }
        clientCallback.onStateSynced()
    }

    fun startPositionUpdates() {
        // Cancels the earlier task so that only one poll runs at a time.
        stopPositionUpdates()
        if (!executor.isShutdown) {
            // The first tick comes after 100 ms, then one every 1000 ms. Each tick hands the work
            // to the main thread.
            pollTask = executor.scheduleAtFixedRate(
                { handler.post(positionRunnable) },
                100, 1000, TimeUnit.MILLISECONDS
            )
        }
    }

    fun ensureConnected() {
        try {
            // Connects only when a browser exists and is not yet connected. An
            // IllegalStateException from connect is only logged.
            if (mediaBrowser?.isConnected == false) {
                mediaBrowser?.connect()
            }
        } catch (e: IllegalStateException) {
            Logger.d(e)
        }
    }

    fun detachController(controller: MediaControllerCompat?) {
        if (mediaBrowser?.isConnected == true) {
            mediaBrowser?.disconnect()
        }
        controller?.unregisterCallback(controllerCallback)
    }

    fun stopPositionUpdates() {
        // Passing false lets a running tick finish, so an already posted update may still arrive.
        pollTask?.cancel(false)
    }

    fun setClientCallback(callback: ClientCallback) {
        this.clientCallback = callback
    }

    private fun setupController(token: MediaSessionCompat.Token) {
        val mediaController = MediaControllerCompat(activity, token)
        MediaControllerCompat.setMediaController(activity, mediaController)
        mediaController.registerCallback(controllerCallback)
        clientCallback.onConnected()
    }

    private fun handlePlaybackState(state: PlaybackStateCompat?) {
        // A null state leaves the stored state and the client untouched.
        if (state == null) return
        playbackState = state
        // Only PLAYING starts polling; the other listed states stop it, and unlisted states leave
        // it running as it was.
        when (state.state) {
            PlaybackStateCompat.STATE_PLAYING -> {
                startPositionUpdates()
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                stopPositionUpdates()
            }
            PlaybackStateCompat.STATE_NONE -> {
                stopPositionUpdates()
            }
            PlaybackStateCompat.STATE_STOPPED -> {
                stopPositionUpdates()
            }
            PlaybackStateCompat.STATE_BUFFERING -> {
                stopPositionUpdates()
            }
            PlaybackStateCompat.STATE_CONNECTING -> {
                stopPositionUpdates()
            }
            else -> Logger.d("Unhandled state %s", state.state)
        }
        clientCallback.onPlaybackStateUpdated(state)
    }

    private fun handleMetadata(metadata: MediaMetadataCompat?) {
        metadata?.also { clientCallback.onMetadataUpdated(it) }
    }

    private fun updatePosition() {
        val state = playbackState
        if (state == null) {
            return
        }

        var currentPosition = state.position
        if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            // Calculate the elapsed time between the last position update and now and unless
            // paused, we can assume (delta * speed) + current position is approximately the
            // latest position. This ensure that we do not repeatedly call the getPlaybackState()
            // on MediaControllerCompat.
            val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            // For example, position 10000 ms, last update 3000 ms ago and speed 1.5 give 10000 +
            // 4500 = 14500 ms.
            currentPosition += (timeDelta.toInt() * state.playbackSpeed).toLong()
        }
        clientCallback.onPositionUpdated(currentPosition.toInt())
    }

    /**
     * Receives everything learned about the session. onConnected fires after the controller is
     * attached to the activity.
     */
    interface ClientCallback {
        fun onStateSynced()
        fun onPlaybackStateUpdated(state: PlaybackStateCompat)
        fun onMetadataUpdated(metadata: MediaMetadataCompat)
        fun onPositionUpdated(position: Int)
        fun onConnected()
    }
}
