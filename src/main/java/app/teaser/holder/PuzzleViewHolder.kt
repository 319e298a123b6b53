/*
 * Presents a puzzle article on a card and reports taps as Teaser events that carry the holder's
 * adapter position at the time of the tap.
 */
package app.teaser.holder

import app.teaser.SimpleViewItem
import app.teaser.TeaserEventBase
import app.teaser.TeaserItem
import app.teaser.adapter.ItemViewHolder
import app.teaser2.PuzzleTeaserPresenter
import app.teaser2.TeaserCardView
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/** A puzzle teaser card; a tap on the card or its button opens the puzzle. */
class PuzzleViewHolder(
    private val cardView: MaterialCardView,
    private val presenter: PuzzleTeaserPresenter
) : ItemViewHolder(cardView) {

    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) {
        // Only the article of an ArticleTeaser is used; any other item type throws
        // ClassCastException.
        presenter.present((item as TeaserItem.ArticleTeaser).article)
    }

    /**
     * The action button's taps are added only when the card is a teaser2 TeaserCardView with a
     * binding and a button. Otherwise only whole-card taps count, and both sources map to the same
     * Teaser event.
     */
    override val storyClicks: Flow<TeaserEventBase>
        get() = merge(
            ao.b.a(cardView),
            (cardView as? TeaserCardView)?.binding?.actionButton?.let { ao.b.a(it) } ?: emptyFlow()
        ).map { SimpleViewItem.Teaser(cardView, bindingAdapterPosition) }
}
