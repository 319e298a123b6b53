package subscription.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.revenuecat.purchases.Package
import subscription.R

/** A card for one offered package: its title and price. */
class PackageCardView(context: Context) : LinearLayout(context) {

    /**
     * Adds the card's constraints in [container]: the cards sit side by side, each after
     * [previousViewId] (0 for the first), the first and last ones held to the container's edges.
     */
    fun bind(container: ConstraintLayout, isFirstItem: Boolean, isLastItem: Boolean, previousViewId: Int) {
        layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            if (isFirstItem) startToStart = ConstraintLayout.LayoutParams.PARENT_ID else startToEnd = previousViewId
            if (isLastItem) endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        if (!isFirstItem) {
            container.findViewById<View>(previousViewId)?.let { previous ->
                (previous.layoutParams as ConstraintLayout.LayoutParams).endToStart = id
                previous.requestLayout()
            }
        }
    }

    companion object {
        fun create(context: Context, pkg: Package, isFirstItem: Boolean) = PackageCardView(context).apply {
            id = View.generateViewId()
            orientation = VERTICAL
            gravity = Gravity.CENTER
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.background_package_card)
            isSelected = isFirstItem
            addView(TextView(context).apply { text = pkg.product.title })
            addView(TextView(context).apply { text = pkg.product.price.formatted })
        }
    }
}
