/*
 * Binds a list item into its row view, updating edit mode before setting the tag, title and id,
 * and edit state after.
 */
package app.discover

import android.view.View
import app.list.holder.ListItemViewHolder
import discover.data.ListItem

class ArticleItemViewHolder(viewItem: View) : ListItemViewHolder(viewItem) {
    override fun bind(item: ListItem, inEditMode: Boolean) {
        updateEditMode(inEditMode)
        itemView.tag = item
        getTitleView().text = item.title
        bindId(item.id)
        updateEditState(inEditMode)
    }
}
