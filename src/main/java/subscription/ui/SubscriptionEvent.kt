/*
 * Paywall actions: buying a package from an activity, or dismissing.
 */
package subscription.ui

import android.app.Activity
import com.revenuecat.purchases.Package

sealed class SubscriptionEvent {
    class Purchase(val activity: Activity, val pkg: Package) : SubscriptionEvent()
    object Dismiss : SubscriptionEvent()
}
