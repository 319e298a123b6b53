package app.teaser.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.teaser.TeaserItem

/**
 * A row of a teaser list; bind gets the item, its position and the change payloads (empty for a
 * full bind).
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: TeaserItem, position: Int, payloads: List<Any>)
}
