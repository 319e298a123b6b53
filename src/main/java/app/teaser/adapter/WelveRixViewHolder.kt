package app.teaser.adapter

import android.view.View
import app.teaser.SimpleViewItem
import app.teaser.TeaserEventBase
import app.teaser.TeaserItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The news digest entry card; a tap on it is a digest click. */
class WelveRixViewHolder(view: View) : BaseViewHolder(view) {
    val welveRixClicks: Flow<TeaserEventBase>
        get() = ao.b.a(itemView).map { SimpleViewItem.Teaser(itemView, bindingAdapterPosition) }

    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) = Unit
}
