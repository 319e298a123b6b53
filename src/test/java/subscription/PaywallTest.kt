package subscription

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.navigation2.SubscriptionNavigator
import app.mirror.cache.MirrorPreferences
import app.subscription.SubscriptionFeature
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.withNewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 27: a premium feature opens the paywall over the main screen; the billing stand-in leaves every purchase unpaid. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @Test
    fun aPremiumFeatureOpensThePaywallWithItsOfferingsAndAPurchaseEndsUnpaid() = withNewsServer {
        MirrorPreferences(RuntimeEnvironment.getApplication()).markTutorialShown()
        val host = launchMain()
        SubscriptionNavigator.showDialog(SubscriptionFeature.AD_FREE, host.supportFragmentManager)
        shadowOf(host.mainLooper).idle()
        val view = host.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG")!!.requireView()
        assertEquals(2, view.findViewById<ViewGroup>(R.id.llOfferingsContainter).childCount)
        val carousel = view.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(SubscriptionFeature.entries.size, carousel.adapter!!.itemCount)
        assertEquals(SubscriptionFeature.AD_FREE.ordinal, carousel.currentItem)

        view.findViewById<View>(R.id.subscribeButton).performClick()
        shadowOf(host.mainLooper).idle()
        assertEquals(host.getString(R.string.subscription_error_store), view.findViewById<TextView>(R.id.errorMessage).text)
        assertFalse(SubscriptionRepository().isSubscribed())
    }
}
