/*
 * Binds a fixed list of feature items to inflated page layouts for a RecyclerView-based pager. The
 * count is the list's size, and each position reads its item directly.
 */
package subscription.feature

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import subscription.databinding.ItemSubscriptionFeatureBinding

/** Pages of the paywall's feature carousel. */
class FeaturePagerAdapter(private val features: List<FeatureItem>) :
    RecyclerView.Adapter<FeaturePagerAdapter.Holder>() {

    class Holder(val binding: ItemSubscriptionFeatureBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSubscriptionFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = features.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = features[position]
        with(holder.binding) {
            featureBackground.setBackgroundResource(item.drawableRes)
            featureTitle.text = item.title
            featureTitle.visibility = if (item.title == null) View.GONE else View.VISIBLE
            featureSubtitle.text = item.subtitle
            // Visibility is reset on every bind because holders are recycled. A page with no logo
            // keeps the previous image, hidden, because setImageResource runs only when a logo is
            // given.
            overlayLogo.visibility = if (item.overlayLogo == null) View.GONE else View.VISIBLE
            item.overlayLogo?.let(overlayLogo::setImageResource)
        }
    }
}
