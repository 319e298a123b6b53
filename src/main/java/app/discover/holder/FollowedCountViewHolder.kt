/*
 * Shows the followed-author and followed-tag counts and turns taps on their two cards into
 * FollowedCountEvent flows. The four views are looked up lazily, once per holder, the first time
 * bind or a click flow uses them. bind only writes text; the click flows are separate, and the
 * code that collects them decides when they run.
 */
package app.discover.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.flow.throttleFirst
import app.common.view.clicks
import app.discover.res.DiscoverIds
import discover.data.DigestItem.Summary as FollowedCountItem
import discover.data.FollowedCountEvent
import discover.data.FollowedCountEvent.AuthorsClicked
import discover.data.FollowedCountEvent.TagsClicked
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class FollowedCountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Lazy caching means findViewById runs at most once per view, not on every rebind.
     */
    private val authorsCard by lazy {
        itemView.findViewById<View>(DiscoverIds.mcvDiscoverFollowedAuthors)
    }

    private val authorsCounter by lazy {
        itemView.findViewById<TextView>(DiscoverIds.tvDiscoverFollowedAuthorsCounter)
    }

    private val tagsCard by lazy {
        itemView.findViewById<View>(DiscoverIds.mcvDiscoverFollowedTags)
    }

    private val tagsCounter by lazy {
        itemView.findViewById<TextView>(DiscoverIds.tvDiscoverFollowedTagsCounter)
    }

    /**
     * Counts are shown as plain decimal text, so an authorsCount of 12 displays as "12".
     */
    fun bind(item: FollowedCountItem) {
        with(item) {
            authorsCounter.text = authorsCount.toString()
            tagsCounter.text = tagsCount.toString()
        }
    }

    /**
     * Card clicks pass through throttleFirst(500L) before each one maps to the single
     * AuthorsClicked event.
     */
    @Suppress("MagicNumber")
    fun getAuthorsClicks(): Flow<FollowedCountEvent> = authorsCard
        .clicks()
        .throttleFirst(500L)
        .map { AuthorsClicked }

    @Suppress("MagicNumber")
    fun getTagsClicks(): Flow<FollowedCountEvent> = tagsCard
        .clicks()
        .throttleFirst(500L)
        .map { TagsClicked }

    companion object
}
