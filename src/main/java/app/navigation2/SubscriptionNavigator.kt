package app.navigation2

import androidx.fragment.app.FragmentManager
import app.views.DialogPresenter
import feature.FeatureType as Feature
import subscription.ui.SubscriptionDialog

object SubscriptionNavigator: DialogPresenter  {

    override fun showDialog(selectedFeature: Feature, fragmentManager: FragmentManager) {
        // The fixed tag lets the FragmentManager find this dialog later through findFragmentByTag.
        SubscriptionDialog.newInstance(selectedFeature).show(fragmentManager, "SUBSCRIPTION_DIALOG")
    }

}
