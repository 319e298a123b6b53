package app.teaser.adapter

import android.view.View
import android.view.ViewGroup
import app.resources.R
import app.teaser.SimpleViewItem
import app.teaser.TeaserEventBase
import app.teaser.TeaserItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * An MPU advert slot. With subscriptions enabled it shows the remove-ads button, whose taps are
 * removeAdsClicks.
 */
open class MpuAdvertViewHolder(view: View, subscriptionEnabled: Boolean) : BaseViewHolder(view) {
    private val removeAdsButton: View = view.findViewById(R.id.btnSubscription)

    init {
        removeAdsButton.visibility = if (subscriptionEnabled) View.VISIBLE else View.GONE
    }

    val removeAdsClicks: Flow<TeaserEventBase>
        get() = ao.b.a(removeAdsButton).map { SimpleViewItem.Teaser(itemView, bindingAdapterPosition) }

    /** An advert teaser's ad (a house ad when the slot went unfilled) is shown in the slot's card. */
    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) {
        val ad = (item as? TeaserItem.AdvertTeaser)?.ad?.getView() ?: return
        val card = itemView.findViewById<ViewGroup>(R.id.mcvAdView)
        if (ad.parent === card) return
        (ad.parent as? ViewGroup)?.removeView(ad)
        card.removeAllViews()
        card.addView(ad)
    }
}

/** The slot held for an advert that has not been loaded. */
class AdvertPlaceholderViewHolder(view: View, subscriptionEnabled: Boolean) :
    MpuAdvertViewHolder(view, subscriptionEnabled)
