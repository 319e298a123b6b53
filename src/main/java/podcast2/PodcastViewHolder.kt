package podcast2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import podcast.model.PodcastModel

/** A row of the podcast list. */
abstract class PodcastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(podcastModel: PodcastModel)
}
