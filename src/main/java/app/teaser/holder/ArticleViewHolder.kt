/*
 * Binds an article teaser card through an ArticlePresenter and turns the card's taps into
 * SimpleViewItem events. Each event carries the holder's adapter position. Whole-card, bookmark
 * and comment taps are merged into one story stream, and tag taps make up the topic stream.
 */
package app.teaser.holder

import app.article.ui.ArticlePresenter
import app.teaser.SimpleViewItem
import app.teaser.TeaserEventBase
import app.teaser.TeaserItem
import app.teaser.adapter.ItemViewHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import ui.teaser.TeaserCardView

/**
 * An article teaser card. Opening, bookmarking and comment taps are its story events; tag taps
 * are its topic events.
 */
class ArticleViewHolder(
    private val cardView: TeaserCardView,
    private val presenter: ArticlePresenter
) : ItemViewHolder(cardView) {

    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) {
        // The cast fails with ClassCastException for any other item type. Both presenter flags are
        // passed as false, and the payloads are ignored.
        presenter.bind((item as TeaserItem.ArticleTeaser).article, false, false)
    }

    /**
     * bindingAdapterPosition is read for each event, so a card that was recycled or moved reports
     * its position at the time of the tap.
     */
    override val storyClicks: Flow<TeaserEventBase>
        get() = merge(
            ao.b.a(cardView).map { SimpleViewItem.Teaser(cardView, bindingAdapterPosition) },
            cardView.bookmarkClicks.map { SimpleViewItem.Bookmark(cardView, bindingAdapterPosition) },
            cardView.commentsClicks.map { SimpleViewItem.Comment(cardView, bindingAdapterPosition) }
        )

    override val topicClicks: Flow<TeaserEventBase>
        get() = cardView.tagClicks.map { SimpleViewItem.Tag(cardView, bindingAdapterPosition) }
}
