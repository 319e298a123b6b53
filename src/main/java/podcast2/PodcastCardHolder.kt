package podcast2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import podcast.PodcastItemEvent
import podcast.model.PodcastModel

/** The row of one episode: its card, whose clicks and play button clicks it hands on. */
class PodcastCardHolder(private val card: PodcastCardView) : PodcastViewHolder(card) {

    override fun bind(podcastModel: PodcastModel) {
        if (podcastModel is PodcastModel.PodcastItem) card.bind(podcastModel)
    }

    fun clicksFor(item: PodcastModel): Flow<PodcastItemEvent> =
        ao.b.a(card).map { PodcastItemEvent.Teaser(card, item as PodcastModel.PodcastItem) }

    fun mediaClicksFor(item: PodcastModel): Flow<PodcastItemEvent> =
        card.mediaClicks.map { PodcastItemEvent.MediaButton(card.binding.btnPodcastMedia, item as PodcastModel.PodcastItem) }
}
