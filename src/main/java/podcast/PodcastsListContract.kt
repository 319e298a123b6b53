/*
 * Two closed sets of types describe the podcast list: ViewState, what the screen shows, with
 * Content carrying its rows and Error an optional message; and Effect, one-off actions, some
 * carrying the intent, link or media item they act on.
 */
package podcast

import android.content.Intent
import android.support.v4.media.MediaDescriptionCompat
import podcast.model.PodcastModel

/** What the podcast list shows and the one-off effects it carries out. */
interface PodcastsListContract {

    sealed class ViewState {
        object Initial : ViewState()
        object Empty : ViewState()
        object Loading : ViewState()
        /**
         * The rows may include Spacing entries as well as episode cards.
         */
        data class Content(val podcasts: List<PodcastModel>) : ViewState()
        data class Error(val message: String?) : ViewState()
        object PaymentRequired : ViewState()
        object UpdateRequired : ViewState()
    }

    sealed class Effect {
        object NotifyHost : Effect()
        object ObserveRefresh : Effect()
        object RefreshBroadcast : Effect()
        object SetupClicks : Effect()
        data class LaunchIntent(val intent: Intent) : Effect()
        data class OpenLink(val url: String?) : Effect()
        data class OpenMedia(val media: MediaDescriptionCompat) : Effect()
    }
}
