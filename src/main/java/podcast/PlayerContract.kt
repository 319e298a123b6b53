package podcast

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import kotlinx.coroutines.flow.Flow
import podcast.model.PodcastModel

/** What the podcast list reports to its view model. */
sealed class PlayerContract {
    /** A card was clicked: open its episode in the player. */
    data class PlayerEvent(val podcastModel: PodcastModel.PodcastItem) : PlayerContract()
    /** A card's play/pause button was clicked. */
    data class PlayerViewState(val podcastModel: PodcastModel.PodcastItem, val mediaController: MediaControllerCompat?) : PlayerContract()
    data class LoadTopic(val topicKey: String, val mediaBrowser: MediaBrowserCompat?, val connected: Flow<Any>) : PlayerContract()
    data class OpenAppStore(val packageName: String) : PlayerContract()
    data class PlayerIntent(val controller: MediaControllerCompat?, val refreshes: Flow<Int>) : PlayerContract()
    data class Stop(val controller: MediaControllerCompat?) : PlayerContract()
}

/** The activity hosting the podcast list: it holds the connection to the podcast service. */
typealias MediaBrowserParentActivity = MediaBrowserConnection
