/*
 * Gives a followed-content row access to its title and follow toggle views and reflects edit mode
 * on them, while subclasses bind the item itself.
 */
package app.list.holder

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.res.DiscoverIds
import discover.data.ListItem

/** A followed-content row: its name and its follow toggle, which edit mode hides. */
abstract class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: ListItem, inEditMode: Boolean)

    fun getTitleView(): TextView = itemView.findViewById(DiscoverIds.followed_item_name)

    private fun toggle(): CompoundButton? = itemView.findViewById(DiscoverIds.followed_item_toggle)

    fun updateEditMode(inEditMode: Boolean) {
        itemView.isActivated = inEditMode
    }

    fun bindId(id: String) {
        itemView.contentDescription = id
    }

    /**
     * Reads the bound item from the view's tag, so the tag must hold a ListItem; without one the
     * toggle shows unchecked. A row without the toggle view is skipped.
     */
    fun updateEditState(inEditMode: Boolean) {
        val item = itemView.tag as? ListItem
        toggle()?.apply {
            visibility = if (inEditMode) View.GONE else View.VISIBLE
            isChecked = item?.selected == true
        }
    }
}
