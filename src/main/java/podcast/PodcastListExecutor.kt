/*
 * MVIKotlin executor: intents and the Initialize action set list states with dispatch, and screen
 * effects go out as labels. Loading is launched on the main context, with repository and feed
 * reads moved to ioContext, and keeps the episodes in a field. showEpisodes rebuilds the cards
 * from that field whenever the episodes or the session's playback state change. Observe registers
 * the controller callback and the refresh collection, and Stop undoes both. The controller kept by
 * Observe is the fallback for Play and Stop intents that carry none.
 */
package podcast

import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import data.repository.TopicRepository
import episodes.Episode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.PodcastsProvider
import podcast.PodcastListStore.Intent as ListIntent
import podcast.PodcastsListContract.Effect
import podcast.model.PodcastModel
import subscription.SubscriptionRepository

/**
 * Loads a podcast topic's episodes from the feed (a topic that needs a subscription the user lacks
 * is not loaded), marks the one the media session plays, and turns the cards' clicks into
 * transport controls or the full screen player.
 */
internal class PodcastListExecutor(
    private val topicRepository: TopicRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val podcastsProvider: PodcastsProvider,
    private val mapper: PodcastMediaMapper,
    mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<ListIntent, PodcastListAction, PodcastListStore.State, PodcastListState, PodcastListStore.Label>(mainContext) {

    /**
     * Used when no mapper is supplied; the default mapper is used.
     */
    constructor(
        topicRepository: TopicRepository,
        subscriptionRepository: SubscriptionRepository,
        podcastsProvider: PodcastsProvider,
        mainContext: CoroutineDispatcher,
        ioContext: CoroutineDispatcher
    ) : this(topicRepository, subscriptionRepository, podcastsProvider, DefaultPodcastMediaMapper(), mainContext, ioContext)

    /**
     * Set by LoadTopic; until then load does nothing.
     */
    private var topicKey: String? = null
    /**
     * The last loaded episodes, kept so a playback change can redraw the cards without fetching
     * the feed again.
     */
    private var episodes: List<Episode> = emptyList()
    private var controller: MediaControllerCompat? = null
    /**
     * The collection of the current refresh flow, cancelled when Observe is called again or on
     * Stop.
     */
    private var observing: Job? = null

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // A session error sends its message, or null when there is none, as an OpenLink
            // effect; the cards are redrawn in every case.
            if (state?.state == PlaybackStateCompat.STATE_ERROR) effect(Effect.OpenLink(state.errorMessage?.toString()))
            showEpisodes()
        }
    }

    override fun executeAction(action: PodcastListAction, getState: () -> PodcastListStore.State) {
        when (action) {
            PodcastListAction.Initialize -> {
                dispatch(PodcastListState.Empty)
                // The store starts before the screen listens to its labels: these go out on the
                // main context's next turn.
                scope.launch {
                    effect(Effect.SetupClicks)
                    effect(Effect.ObserveRefresh)
                }
            }
        }
    }

    override fun executeIntent(intent: ListIntent, getState: () -> PodcastListStore.State) {
        when (intent) {
            is ListIntent.LoadTopic -> {
                topicKey = intent.topicKey
                load(PodcastListState.Loading)
            }
            ListIntent.Refresh -> {
                // Refresh sends its broadcast effect first, then reloads showing Refreshing
                // instead of Loading.
                effect(Effect.RefreshBroadcast)
                load(PodcastListState.Refreshing)
            }
            is ListIntent.Observe -> observe(intent)
            is ListIntent.Open -> effect(Effect.OpenMedia(intent.item.description))
            is ListIntent.Play -> playOrPause(intent.item, intent.controller ?: controller)
            is ListIntent.OpenAppStore -> effect(
                Effect.LaunchIntent(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${intent.packageName}")))
            )
            is ListIntent.Stop -> stop(intent.controller ?: controller)
        }
    }

    private fun load(progress: PodcastListState) {
        // Without a topic from LoadTopic there is nothing to load.
        val key = topicKey ?: return
        scope.launch {
            try {
                // blockingGet waits on the repository's single result; running it on ioContext
                // keeps the main context free.
                val topic = withContext(ioContext) { topicRepository.observeTopic(key).blockingGet() }
                // The subscription check comes before the progress state, so a locked topic goes
                // straight to Dismissed and never shows Loading.
                if (topic.subscriptionRequired && !subscriptionRepository.isSubscriptionActive()) {
                    dispatch(PodcastListState.Dismissed)
                    return@launch
                }
                dispatch(progress)
                episodes = withContext(ioContext) { podcastsProvider.loadEpisodes(key, topic.url) }
                showEpisodes()
            } catch (e: PodcastsProvider.FeedException) {
                // Feed errors are checked before the general catch. For example, 402 gives
                // Dismissed, 426 gives Updating and 500 gives Error.
                dispatch(
                    when (e.code) {
                        402 -> PodcastListState.Dismissed
                        426 -> PodcastListState.Updating
                        else -> PodcastListState.Error(e)
                    }
                )
            } catch (e: Exception) {
                dispatch(PodcastListState.Error(e))
            }
        }
    }

    /** The episodes as cards, the one the session holds with its playback state, then the spacing. */
    private fun showEpisodes() {
        val current = controller?.metadata?.description?.mediaId
        val playing = controller?.playbackState?.state ?: PlaybackStateCompat.STATE_NONE
        val cards = episodes.map { episode ->
            val item = mapper.toPodcastModel(episode, 0) as PodcastModel.PodcastItem
            if (item.mediaId == current && isActive(playing)) mapper.toPodcastModel(episode, playing) else item
        }
        // The spacing item is added only after at least one card; an empty list stays empty.
        dispatch(PodcastListState.ShowPodcasts(if (cards.isEmpty()) cards else cards + PodcastModel.Spacing))
    }

    private fun observe(intent: ListIntent.Observe) {
        // The old controller is unregistered first, so a second Observe does not leave two
        // controllers calling back.
        controller?.unregisterCallback(controllerCallback)
        controller = intent.controller?.also { it.registerCallback(controllerCallback) }
        // Cancelled first, so one refresh value cannot trigger two reloads through an old and a
        // new collection.
        observing?.cancel()
        observing = intent.refreshes.onEach { executeIntent(ListIntent.Refresh) }.launchIn(scope)
        // If episodes are already loaded, the cards are redrawn at once with the new controller's
        // state.
        if (episodes.isNotEmpty()) showEpisodes()
    }

    private fun playOrPause(item: PodcastModel.PodcastItem, controller: MediaControllerCompat?) {
        val transport = controller?.transportControls ?: return
        val state = controller.playbackState?.state ?: PlaybackStateCompat.STATE_NONE
        when {
            // A different episode starts from its media id; the same one pauses while active and
            // resumes otherwise.
            item.mediaId != controller.metadata?.description?.mediaId -> transport.playFromMediaId(item.mediaId, null)
            isActive(state) -> transport.pause()
            else -> transport.play()
        }
    }

    /** Leaving the list stops following the session; with nothing playing, the host may let the service go. */
    private fun stop(controller: MediaControllerCompat?) {
        observing?.cancel()
        controller?.unregisterCallback(controllerCallback)
        this.controller = null
        // The state is read from the controller passed in, after unregistering. For example,
        // stopping while paused sends NotifyHost, but stopping while buffering does not.
        val state = controller?.playbackState?.state ?: PlaybackStateCompat.STATE_NONE
        if (!isActive(state)) effect(Effect.NotifyHost)
    }

    /**
     * Buffering counts as active, so a buffering card shows as playing and its button pauses.
     */
    private fun isActive(state: Int) =
        state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING

    private fun effect(effect: Effect) = publish(PodcastListStore.Label(effect))
}
