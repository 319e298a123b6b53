/*
 * Connects a MediaBrowserCompat to PodcastsService and, once connected, attaches a
 * MediaControllerCompat to the host activity. The activity comes from the MediaBrowserConnection,
 * which also receives connect, reconnect and disconnect calls as playback changes. Expected order:
 * create builds the browser, start connects it, and the browser callback then attaches the
 * controller and signals onConnected collectors. Stop unregisters the controller callback and
 * disconnects, while destroy does nothing. Metadata and playback-state changes both recompute
 * whether playback is active from the activity's controller.
 */
package app.player

import android.content.ComponentName
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.jaltevio.podcast.service.PodcastsService
import events.emitEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e1_2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.f_2
import kotlinx.coroutines.flow.h_2
import kotlinx.coroutines.launch
import logging.Logger
import podcast.MediaBrowserConnection

/**
 * A wrapper around {@link MediaBrowserCompat} that connects to a {@link MediaBrowserService}
 * implementation.
 */
class ReachMediaController(private val mediaBrowserActivity: MediaBrowserConnection) :
        MediaPlaybackController {

    override fun onConnected(): f_2<Any> {
        return h_2.b(connectionFlow)
    }

    /**
     * Null until create runs. It is kept across stop and destroy, so later start calls reuse it.
     */
    private var mediaBrowser: MediaBrowserCompat? = null
    /**
     * Created with no replay, so a collector that subscribes after a connection does not see that
     * earlier signal.
     */
    private val connectionFlow = MutableSharedFlow<Any>()

    // Receive callbacks from the MediaController and switch the UI on metadata and playback changes.
    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            Logger.log("#onMetadataChanged %s", metadata)

            if (isPlaybackActive()) {
                showActiveUi()
            } else {
                showIdleUi()
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            Logger.log("#onPlaybackStateChanged %s", state)

            if (isPlaybackActive()) {
                showActiveUi()
            } else {
                showIdleUi()
            }
        }
    }

    private val browserCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            Logger.log("onConnected")
            try {
                // The browser cannot be null here, because this callback is only passed to the
                // browser built in create.
                attachMediaController(getMediaBrowser()!!.sessionToken)
            } catch (e: RemoteException) {
                Logger.logError(e, "could not connect media controller")
            }
        }
    }

    @Throws(RemoteException::class)
    private fun attachMediaController(token: MediaSessionCompat.Token) {
        val activity = mediaBrowserActivity.getActivity()
        // The controller is set on the activity before its callback is registered, because
        // isPlaybackActive looks it up through the activity.
        val mediaController = MediaControllerCompat(activity, token)
        MediaControllerCompat.setMediaController(activity, mediaController)
        mediaController.registerCallback(controllerCallback)
        onMediaControllerConnected()
    }

    private fun onMediaControllerConnected() {
        // The signal is emitted in its own coroutine scope, so the connect call below does not
        // wait for it.
        CoroutineScope(e1_2.b()).launch {
            emitEvent(connectionFlow, Any())
        }
        mediaBrowserActivity.connect()
    }

    private fun isPlaybackActive(): Boolean {
        val mediaController = MediaControllerCompat.getMediaController(mediaBrowserActivity.getActivity())
        val sessionToken = mediaController?.sessionToken
        val playbackController = mediaController?.playbackState

        // With no controller, playback state or session token, playback counts as inactive.
        if (mediaController == null
            || playbackController == null
            || sessionToken == null)
            return false

        val currentPlayback =
            mediaController.playbackState.state

        // Paused, buffering and playing states count as active, for example STATE_PAUSED returns
        // true.
        return when (currentPlayback) {
            PlaybackStateCompat.STATE_NONE,
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_ERROR -> false
            else -> true
        }
    }

    override fun create() {
        val activity = mediaBrowserActivity.getActivity()
        // Repeated calls keep the first browser, so callbacks are never attached to a second one.
        if (getMediaBrowser() == null) {
            mediaBrowser = MediaBrowserCompat(
                activity, ComponentName(activity, PodcastsService::class.java), browserCallback, null)
        }
    }

    override fun start() {
        try {
            // A browser that is already connected is left alone; a thrown IllegalStateException is
            // only logged.
            if (getMediaBrowser() != null && getMediaBrowser()?.isConnected == false) {
                getMediaBrowser()!!.connect()
            }
        } catch (exception: IllegalStateException) {
            Logger.logThrowable(exception)
        }
    }

    override fun stop() {
        val mediaController = MediaControllerCompat.getMediaController(mediaBrowserActivity.getActivity())
        mediaController?.unregisterCallback(controllerCallback)
        // Disconnects only a connected browser, so stop before start or create does nothing to it.
        if (getMediaBrowser() != null && getMediaBrowser()?.isConnected == true) {
            getMediaBrowser()!!.disconnect()
        }
    }

    override fun destroy() {}

    override fun getMediaBrowser(): MediaBrowserCompat? {
        return mediaBrowser
    }

    private fun showIdleUi() {
        mediaBrowserActivity.reconnect()
    }

    /**
     * Active playback calls disconnect on the host connection, and idle playback calls reconnect.
     */
    private fun showActiveUi() {
        mediaBrowserActivity.disconnect()
    }
}
