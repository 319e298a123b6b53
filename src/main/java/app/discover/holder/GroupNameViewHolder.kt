package app.discover.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.res.DiscoverIds
import discover.data.DigestItem.Group as GroupNameItem

/**
 * This class represents the layout for a group name in the discover screen. It holds a text view
 * that displays the group name.
 *
 * @param view The view for this group name view holder.
 */
internal class GroupNameViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Binds a discover group name item to this view holder
     */
    fun bind(item: GroupNameItem) {
        // Looked up on every bind; the layout must contain discover_group_name, or setting the
        // text fails.
        itemView
            .findViewById<TextView>(DiscoverIds.discover_group_name)
            .apply {
                text = item.name
            }
    }

}
