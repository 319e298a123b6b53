package app.teaser.adapter

import androidx.recyclerview.widget.DiffUtil
import app.teaser.TeaserItem

/**
 * Two rows are the same item when they have the same view type and, for articles, the same
 * article id; their content is the same when the items are equal.
 */
class TeaserDiffCallback(private val contract: TeaserViewContract) : DiffUtil.ItemCallback<TeaserItem>() {
    override fun areItemsTheSame(oldItem: TeaserItem, newItem: TeaserItem): Boolean =
        contract.getItemViewType2(oldItem) == contract.getItemViewType2(newItem) &&
            (oldItem !is TeaserItem.ArticleTeaser || oldItem.article.id == (newItem as TeaserItem.ArticleTeaser).article.id)

    @Suppress("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: TeaserItem, newItem: TeaserItem): Boolean = oldItem == newItem
}
