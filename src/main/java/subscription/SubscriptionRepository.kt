package subscription

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the user holds an active subscription, as the billing last reported it
 * (SubscriptionManager keeps it up to date).
 */
@Singleton
class SubscriptionRepository @Inject constructor() {

    @Volatile
    private var subscribed = false

    fun isSubscribed(): Boolean = subscribed

    fun isSubscriptionActive(): Boolean = subscribed

    fun setSubscribed(active: Boolean) {
        subscribed = active
    }
}
