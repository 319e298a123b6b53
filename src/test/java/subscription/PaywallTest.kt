/*
 * Drives the subscription dialog under Robolectric against a local news server. The first test
 * opens it over the main screen, checks its offering rows and feature carousel, tries a purchase,
 * then feeds it offerings that have no current one. The second test reaches it from an article's
 * remove-ads row, then marks the user subscribed and checks that a freshly built article page has
 * no ad row.
 */
package subscription

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.article.content.openArticle
import app.article.content.rows
import app.article.content.waitFor
import app.navigation2.SubscriptionNavigator
import app.mirror.cache.MirrorPreferences
import app.subscription.SubscriptionFeature
import com.revenuecat.purchases.Offerings
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import com.solrodor.news.initializer.SubscriptionInitializer
import di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import subscription.ui.ColumnMigrator
import subscription.ui.SubscriptionDialog

/** A premium feature opens the paywall over the main screen; the billing stand-in leaves every purchase unpaid. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @Test
    fun aPremiumFeatureOpensThePaywallWithItsOfferingsAndAPurchaseEndsUnpaid() = withNewsServer {
        // Set before launchMain, so the main screen starts with the tutorial already recorded as
        // shown.
        MirrorPreferences(RuntimeEnvironment.getApplication()).markTutorialShown()
        val host = launchMain()
        SubscriptionNavigator.showDialog(SubscriptionFeature.AD_FREE, host.supportFragmentManager)
        // The dialog is added through the fragment manager, so the main looper is drained before
        // its view is looked up by tag.
        shadowOf(host.mainLooper).idle()
        val view = host.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG")!!.requireView()
        assertEquals(2, view.findViewById<ViewGroup>(R.id.llOfferingsContainter).childCount)
        val carousel = view.findViewById<ViewPager2>(R.id.viewPager)
        // The carousel has one page per SubscriptionFeature and opens on the page whose index is
        // the requested feature's ordinal.
        assertEquals(SubscriptionFeature.entries.size, carousel.adapter!!.itemCount)
        assertEquals(SubscriptionFeature.AD_FREE.ordinal, carousel.currentItem)

        view.findViewById<View>(R.id.subscribeButton).performClick()
        // The purchase result is delivered through the main looper, so it is idled again before
        // the error text is read.
        shadowOf(host.mainLooper).idle()
        assertEquals(host.getString(R.string.subscription_error_store), view.findViewById<TextView>(R.id.errorMessage).text)
        // A newly created repository still reports no subscription after the failed purchase.
        assertFalse(SubscriptionRepository().isSubscribed())

        // Offerings without a current one show the product-not-available error, not an empty sheet.
        val dialog = host.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG") as SubscriptionDialog
        dialog.accept(ColumnMigrator.Loaded(Offerings(null, emptyMap())))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.errorBinding).visibility)
        // The content is INVISIBLE rather than GONE, so it keeps its layout space while the error
        // shows.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.contentView).visibility)
    }

    /** An article page shows an unpaid user its ad row, whose remove-ads button opens the paywall at the ad-free feature; a subscriber's page has none. */
    @Test
    fun anArticlesRemoveAdsOpensThePaywall() = withNewsServer { server ->
        val (reader, page) = openArticle(server, "1003")
        // A lambda rather than a list, so each call reads the page's current rows; only remove-ads
        // buttons that are shown count.
        val removeAds = { page.rows().filter { it.id == R.id.btnSubscription && it.isShown } }
        waitFor { removeAds().isNotEmpty() }
        // single() fails the test if more than one shown ad row exists.
        removeAds().single().performClick()
        settle { reader.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG")?.view != null }
        val view = reader.supportFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG")!!.requireView()
        assertEquals(SubscriptionFeature.AD_FREE.ordinal, view.findViewById<ViewPager2>(R.id.viewPager).currentItem)

        // The initializer is injected from the app component only to reach its subscription
        // repository; marking it subscribed applies to the page built next.
        SubscriptionInitializer().also { AppComponent.get(reader.application).inject(it) }.subscriptionRepository.setSubscribed(true)
        // The new activity is built from the reader's own intent, so it shows the same article,
        // now for a subscriber.
        val paid = Robolectric.buildActivity(ArticleWrapperActivity::class.java, reader.intent).setup().get()
        var list: RecyclerView? = null
        waitFor { list = paid.findViewById(R.id.rvArticleDetail); (list?.adapter?.itemCount ?: 0) > 4 }
        // The condition is never true, so settle runs for its full 1000 limit, giving a late ad
        // row time to appear before the check.
        settle(1000) { false }
        // Any row with the id fails here, shown or not, unlike the filter above, which counted
        // only shown buttons.
        assertTrue(list!!.rows().none { it.id == R.id.btnSubscription })
    }
}
