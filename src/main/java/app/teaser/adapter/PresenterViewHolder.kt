/*
 * Binds a popular-tag row. It writes the tag name into a title and hands the feed's articles to a
 * TeaserPresenter, which drives a nested list. The nested list is attached to the presenter once,
 * when the holder is built, and each bind replaces that list's contents. Clicks from the nested
 * list come back out as ArticleActions. Each one pairs this row's outer adapter position with the
 * article found at the inner position, and a tag tap also carries the topic key of the most
 * recently bound feed.
 */
package app.teaser.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import app.teaser.ArticleAction
import app.teaser.SimpleViewItem
import app.teaser.TeaserEventBase
import app.teaser.TeaserItem
import app.teaser.TeaserStyle
import app.teaser.presenter.TeaserPresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * The popular-tag teaser: the tag as a title over a nested list of its articles. Events from the
 * nested list come out as ArticleActions carrying the article (and the tag's topic key).
 */
class PresenterViewHolder(
    parent: View,
    val presenter: TeaserPresenter,
    private val isTablet: Boolean,
    private val showAdvert: Boolean,
) : BaseViewHolder(parent) {
    private val title: TextView = parent.findViewById(R.id.popularTagTitle)
    private var feed: TeaserItem.ArticleFeed? = null

    init {
        // Attaching in init means the nested RecyclerView gets its layout manager and adapter once
        // per holder, not again on every rebind.
        presenter.attach(parent.findViewById<RecyclerView>(R.id.popularTagsList))
    }

    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) {
        // The unchecked cast throws ClassCastException if any TeaserItem other than ArticleFeed is
        // bound to this holder.
        val articleFeed = item as TeaserItem.ArticleFeed
        // Stored so that topicKey can read the feed of the latest bind when a tag tap arrives
        // later.
        feed = articleFeed
        title.text = articleFeed.tag?.name.orEmpty()
        // The nested articles take the popular-tag style, chosen from the tablet and advert flags,
        // whatever style the outer list uses.
        presenter.present(articleFeed, TeaserStyle.popularTagStyle(isTablet, showAdvert).ordinal)
    }

    /**
     * Read each time an event is mapped, not when the flow is collected. It gives the current
     * feed's topic id, or an empty string before the first bind or when the feed has none.
     */
    private val topicKey get() = feed?.topicId.orEmpty()

    val tagClicks: Flow<TeaserEventBase>
        get() = presenter.topicClicks.map {
            // it.position is the position inside the nested list and is used to find the article.
            // bindingAdapterPosition is this row's position in the outer list.
            ArticleAction.Tag(it.view, bindingAdapterPosition, topicKey, presenter.articleAt(it.position))
        }

    val saveClicks: Flow<TeaserEventBase>
        get() = presenter.storyClicks.filterIsInstance<SimpleViewItem.Bookmark>().map {
            // The inner position is used twice here: once to look up the article and once more as
            // the Bookmark action's own position.
            ArticleAction.Bookmark(it.view, bindingAdapterPosition, presenter.articleAt(it.position), it.position)
        }

    val placeholderClicks: Flow<TeaserEventBase>
        get() = presenter.storyClicks.filterIsInstance<SimpleViewItem.Teaser>().map {
            ArticleAction.Teaser(it.view, bindingAdapterPosition, presenter.articleAt(it.position))
        }

    val shareClicks: Flow<TeaserEventBase>
        get() = presenter.storyClicks.filterIsInstance<SimpleViewItem.Comment>().map {
            ArticleAction.Comment(it.view, bindingAdapterPosition, presenter.articleAt(it.position))
        }

    /**
     * This row has no advert events, so the flow completes without emitting anything.
     */
    val advertClicks: Flow<TeaserEventBase> get() = emptyFlow()
}
