package podcast

import android.view.View
import podcast.model.PodcastModel

/**
 * Two click events for a podcast item, one from its media button and one from its teaser. Each
 * carries the clicked View and the item.
 */
sealed class PodcastItemEvent{

  abstract val podcastModel: PodcastModel.PodcastItem

  data class MediaButton(val view: View,override val podcastModel: PodcastModel.PodcastItem): PodcastItemEvent()

  data class Teaser(val view: View,override val podcastModel: PodcastModel.PodcastItem): PodcastItemEvent()

}
