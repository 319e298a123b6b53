package podcast2

import android.view.View
import podcast.model.PodcastModel

/**
 * Holder for the bottom spacing row. It never shows podcast data.
 */
class PodcastSpacingViewHolder(view: View) : PodcastViewHolder(view) {
    override fun bind(podcastModel: PodcastModel) {
        // Nothing to bind, this is just spacing
    }
}
