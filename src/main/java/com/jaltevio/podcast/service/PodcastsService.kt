/*
 * Serves podcast episodes to media browser clients and plays them. Browsing a topic key loads that
 * topic's feed on a background thread and answers on the main thread. Playing a media id first
 * loads its topic if the provider lacks it, then builds a queue from the provider and plays the
 * chosen episode. queue and index are the shared playback position: playAt moves them, and
 * publishState reads them with the player to report state to the session.
 */
package com.jaltevio.podcast.service

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.media.QueueBuilder
import com.google.android.exoplayer2.ExoPlayer
import dagger.hilt.android.internal.managers.ServiceComponentManager
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import data.repository.TopicRepository
import java.util.concurrent.Executors
import javax.inject.Inject
import logging.Logger
import media.PodcastsProvider
import okhttp3.OkHttpClient
import podcast.DefaultPodcastMediaMapper
import urls.TopicUrls

/**
 * The podcast playback service: its browsable children are a podcast topic's episodes (from the
 * feed), and its media session plays them, one topic's episodes as the queue, through ExoPlayer.
 */
class PodcastsService : MediaBrowserServiceCompat() {

    @Inject
    lateinit var client: OkHttpClient
    @Inject
    lateinit var topics: TopicRepository
    /**
     * Lazy because client is set only by injection in onCreate.
     */
    private val provider by lazy { PodcastsProvider(client) { TopicUrls.baseUrl } }
    /**
     * A single thread, so episode loads run one at a time and never on the main thread.
     */
    private val loader = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private lateinit var session: MediaSessionCompat
    private lateinit var player: ExoPlayer
    private var queue: List<MediaSessionCompat.QueueItem> = emptyList()
    /**
     * Stays at -1 until the first playAt; it is read with queue to find the next, previous and
     * active item.
     */
    private var index = -1

    /** The topic's episodes, from its URL in the stored config (blocking). */
    private fun loadEpisodes(topicKey: String) = provider.loadEpisodes(topicKey, topics.observeTopic(topicKey).blockingGet().url)

    override fun onCreate() {
        // Injected from the service component, as Hilt's service bases do, before the service starts.
        (ServiceComponentManager(this).generatedComponent() as PodcastServiceInjector).injectPodcastsService(this)
        super.onCreate()
        player = ExoPlayer.Builder(this).build()
        player.addListener(object : Player.Listener {
            // Publishes the session state again on each batch of player events, so the session
            // follows pause, buffering and seeks.
            override fun onEvents(player: Player, events: Player.Events) = publishState()

            override fun onPlayerError(error: PlaybackException) = publishState(error.message)

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Advances automatically: when an episode ends and a next item exists, it plays
                // that item; after the last item playback just stops.
                if (playbackState == Player.STATE_ENDED && QueueBuilder.isValidIndex(index + 1, queue)) playAt(index + 1)
            }
        })
        session = MediaSessionCompat(this, "PodcastsService")
        session.setCallback(SessionCallback())
        sessionToken = session.sessionToken
        publishState()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(ROOT, null)

    /** The children of a topic key are its episodes, fetched off the main thread. */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        if (parentId == ROOT) {
            result.sendResult(mutableListOf())
            return
        }
        // detach lets the loader send the result later; sendResult must still be called exactly
        // once.
        result.detach()
        loader.execute {
            // A failed load gives null to sendResult; a successful one lists every podcast the
            // provider holds as playable items.
            val items = runCatching { loadEpisodes(parentId) }
                .onFailure { Logger.e(it, "could not load podcasts of %s", parentId) }
                .map { provider.allPodcasts().map { m -> MediaBrowserCompat.MediaItem(m.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE) } }
                .getOrNull()
            // Results go back on the main thread, where the service's other callbacks run.
            main.post { result.sendResult(items?.toMutableList()) }
        }
    }

    override fun onDestroy() {
        player.release()
        session.release()
        loader.shutdown()
        super.onDestroy()
    }

    private fun playAt(position: Int) {
        index = position
        // index is set first. If the item has no media id, or the provider has no metadata for it,
        // nothing plays and the session keeps its old metadata.
        val mediaId = queue[position].description.mediaId ?: return
        val metadata = provider.getMetadata(mediaId) ?: return
        session.setMetadata(metadata)
        session.isActive = true
        player.setMediaItem(MediaItem.fromUri(DefaultPodcastMediaMapper.audioUri(metadata)))
        player.prepare()
        player.play()
    }

    private fun publishState(error: String? = null) {
        // The checks run in order, so an error wins, then an idle or ended player reports stopped.
        // Example: buffering with playWhenReady false reports paused; with it true, buffering.
        val state = when {
            error != null -> PlaybackStateCompat.STATE_ERROR
            player.playbackState == Player.STATE_IDLE || player.playbackState == Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            // A pause while the audio still loads is a pause.
            !player.playWhenReady -> PlaybackStateCompat.STATE_PAUSED
            player.playbackState == Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            player.isPlaying -> PlaybackStateCompat.STATE_PLAYING
            else -> PlaybackStateCompat.STATE_PAUSED
        }
        // The same action set is published in every state; the active queue item is the one at
        // index when index is valid, otherwise unknown.
        val builder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
            .setState(state, player.currentPosition, player.playbackParameters.speed)
            .setActiveQueueItemId(if (QueueBuilder.isValidIndex(index, queue)) queue[index].queueId else MediaSessionCompat.QueueItem.UNKNOWN_ID.toLong())
        if (error != null) builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error)
        session.setPlaybackState(builder.build())
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {

        /** Plays an episode with its topic's episodes as the queue, loading the topic first when needed. */
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            // If the provider already has metadata for this id, the queue starts at once without a
            // load.
            if (provider.getMetadata(mediaId) != null) {
                startQueue(mediaId)
                return
            }
            val topicKey = DefaultPodcastMediaMapper.topicKeyOf(mediaId)
            // Reports connecting while the topic loads; this state carries no actions and no
            // active queue item.
            session.setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_CONNECTING, 0, 1f).build())
            loader.execute {
                val loaded = runCatching { loadEpisodes(topicKey) }
                main.post {
                    // On failure, publishState reports an error with the exception's message, or
                    // with a fixed text when there is none.
                    if (loaded.isSuccess) startQueue(mediaId) else publishState(loaded.exceptionOrNull()?.message ?: "load failed")
                }
            }
        }

        override fun onPlay() {
            if (player.mediaItemCount == 0) return
            // An idle player, after stop or an error, must be prepared again before play can
            // resume.
            if (player.playbackState == Player.STATE_IDLE) player.prepare()
            player.play()
        }

        override fun onPause() = player.pause()

        override fun onSeekTo(pos: Long) = player.seekTo(pos)

        override fun onSkipToNext() {
            if (QueueBuilder.isValidIndex(index + 1, queue)) playAt(index + 1)
        }

        override fun onSkipToPrevious() {
            if (QueueBuilder.isValidIndex(index - 1, queue)) playAt(index - 1)
        }

        override fun onSkipToQueueItem(id: Long) {
            // The validity check guards the position that indexOfQueueId returns before it is
            // used.
            val position = QueueBuilder.indexOfQueueId(queue, id)
            if (QueueBuilder.isValidIndex(position, queue)) playAt(position)
        }

        override fun onStop() {
            player.stop()
            session.isActive = false
            publishState()
            stopSelf()
        }

        private fun startQueue(mediaId: String) {
            // Rebuilds the queue from every podcast the provider now holds, then looks up the
            // chosen episode in it by media id.
            queue = QueueBuilder.getPodcastQueue(provider)
            session.setQueue(queue)
            val position = QueueBuilder.indexOfMediaId(queue, mediaId)
            if (QueueBuilder.isValidIndex(position, queue)) playAt(position)
        }
    }

    private companion object {
        const val ROOT = "podcasts"
    }
}
