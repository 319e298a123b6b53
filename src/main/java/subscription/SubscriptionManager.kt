package subscription

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import standin.billing.StoreBilling

/**
 * Reads the user's entitlement from the billing once the app starts and hands it to the
 * repository.
 */
class SubscriptionManager(
    isNewsFlavor: Boolean,
    isTeamFlavor: Boolean,
    bundleId: String,
    application: Context,
    private val subscriptionRepository: SubscriptionRepository,
    ioContext: CoroutineDispatcher
) {
    init {
        CoroutineScope(ioContext).launch { refresh() }
    }

    fun refresh() {
        subscriptionRepository.setSubscribed(StoreBilling.isEntitled())
    }
}
