package subscription

import android.app.Activity
import com.jaltevio.subscription.ui.SubscriptionViewModel
import com.revenuecat.purchases.PurchasesErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import subscription.error.ErrorMessages
import subscription.error.PurchaseFailure
import subscription.ui.ColumnMigrator
import subscription.ui.SubscriptionEvent

@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @Test
    fun offeringsShowAndAPurchaseEndsUnpaid() {
        val repository = SubscriptionRepository()
        val viewModel = SubscriptionViewModel(repository)
        val offering = (viewModel.state.value as ColumnMigrator.Loaded).offerings().current!!
        assertEquals(2, offering.availablePackages.size)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        viewModel.onEvent(SubscriptionEvent.Purchase(activity, offering.availablePackages.first()))

        val error = ((viewModel.state.value as ColumnMigrator.Failed).reason() as PurchaseFailure).error()
        assertEquals(PurchasesErrorCode.StoreProblemError, error.code)
        assertFalse(repository.isSubscribed())
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals(resources.getString(R.string.subscription_error_store), ErrorMessages.fromError(error.code, resources).message())
    }
}
