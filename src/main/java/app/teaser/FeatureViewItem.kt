/*
 * Adds a subscription event that carries the View, position and selected subscription feature.
 */
package app.teaser

import android.view.View
import app.subscription.SubscriptionFeature as FeatureType

sealed class FeatureViewItem: SimpleViewItem() {
    data class Subscription(
        override val view: View,
        override val position: Int,
        val selectedFeature: FeatureType
    ) : FeatureViewItem()
}
