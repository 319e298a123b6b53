package subscription

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.article.content.openArticle
import app.articledetail2.ArticleDetailEvent
import app.articledetail2.ArticleDetailFragment
import app.navigation2.SubscriptionNavigator
import app.mirror.cache.MirrorPreferences
import app.subscription.SubscriptionFeature
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.settle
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

    /** An article page's remove-ads button opens the paywall at the ad-free feature. */
    @Test
    fun anArticlesRemoveAdsOpensThePaywall() = withNewsServer { server ->
        val reader = openArticle(server, "1002").first
        reader.supportFragmentManager.fragments.filterIsInstance<ArticleDetailFragment>().single { it.isResumed }
            .sendEvent(ArticleDetailEvent.RemoveAdsClicked(SubscriptionFeature.AD_FREE))
        settle { reader.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG")?.view != null }
        val view = reader.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG")!!.requireView()
        assertEquals(SubscriptionFeature.AD_FREE.ordinal, view.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }
}
