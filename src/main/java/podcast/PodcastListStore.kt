package podcast

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import com.arkivanov.mvikotlin.core.store.Store
import kotlinx.coroutines.flow.Flow
import podcast.model.PodcastModel

/** The podcast list's store: a topic's episodes, their playback and the list's refreshes. */
interface PodcastListStore : Store<PodcastListStore.Intent, PodcastListStore.State, PodcastListStore.Label> {

    sealed class State {
        object Loading : State()
        /** Nothing asked for yet. */
        object Empty : State()
        object Refreshing : State()
        data class Error(val throwable: Throwable?) : State()
        /** The app is too old for the feed. */
        object Updating : State()
        /** The topic needs a subscription the user does not have. */
        object Dismissed : State()
        data class ShowPodcasts(val podcasts: List<PodcastModel>) : State()
    }

    sealed class Intent {
        data class LoadTopic(val topicKey: String, val mediaBrowser: MediaBrowserCompat?, val connected: Flow<Any>) : Intent()
        /** Follows the media session's playback and the list's pull-to-refresh. */
        data class Observe(val controller: MediaControllerCompat?, val refreshes: Flow<Int>) : Intent()
        object Refresh : Intent()
        data class Open(val item: PodcastModel.PodcastItem) : Intent()
        data class Play(val item: PodcastModel.PodcastItem, val controller: MediaControllerCompat?) : Intent()
        data class OpenAppStore(val packageName: String) : Intent()
        data class Stop(val controller: MediaControllerCompat?) : Intent()
    }

    /** One effect for the screen. */
    data class Label(val effect: PodcastsListContract.Effect)
}
