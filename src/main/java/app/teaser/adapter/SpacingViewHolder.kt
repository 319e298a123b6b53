package app.teaser.adapter

import android.view.View
import app.teaser.TeaserItem

/** The empty space closing a teaser list. */
class SpacingViewHolder(view: View) : BaseViewHolder(view) {
    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) = Unit
}
