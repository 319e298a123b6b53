package subscription.feature

import androidx.annotation.DrawableRes

/** One page of the paywall's feature carousel. */
data class FeatureItem(
    val title: String? = null,
    val subtitle: String,
    val isPrimaryItem: Boolean = false,
    @DrawableRes val drawableRes: Int,
    @DrawableRes val overlayLogo: Int? = null,
)
