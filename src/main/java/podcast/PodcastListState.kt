package podcast

import podcast.model.PodcastModel

/**
 * Messages reduced into PodcastListStore.State, each mapping one-to-one onto a state. Error may
 * carry a null throwable.
 */
internal sealed class PodcastListState {
  object Empty : PodcastListState()

  object Loading : PodcastListState()

  object Updating : PodcastListState()

  object Dismissed : PodcastListState()

  object Refreshing : PodcastListState()

  data class Error(val throwable: Throwable?) : PodcastListState()

  data class ShowPodcasts(val podcasts: List<PodcastModel>) : PodcastListState()
}
