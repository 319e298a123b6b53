package com.jaltevio.discover

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.topic.R as TopicR
import app.topic.page.TopicFragment
import app.welverix.res.WelveRixIds
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.screen
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.discover.ui.discover.DiscoverViewModel
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.TopicGroup
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.notifications.NotificationRepositoryImpl
import com.jaltevio.welverix.ui.WelveRixActivity
import config.AppConfig
import config.Switchable
import data.repository.AuthorRepository
import data.repository.TopicRepository
import digest.usecase.DigestUseCaseFactory
import discover.data.DigestItem
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.billing.StoreBilling
import urls.TopicUrls

/** The news digest teaser and screen through My News, the discover view model's push tags (the screens: TopicScreensTest). */
@RunWith(RobolectricTestRunner::class)
class DigestDiscoverBookmarksTest {

    /**
     * Builds a java.lang.reflect.Proxy implementing interface T that routes every call to answer
     * with the method name and its arguments, or an empty array for a call without any. The
     * default answer returns null, and a null returned for a primitive return type makes the proxy
     * throw, so the answers must fit the methods actually called.
     */
    private inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as T

    /**
     * Read on each access, so it is always the current test's Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Same as settle, but with a ten-second limit instead of its default three.
     */
    private fun waitUntil(done: () -> Boolean) = settle(10_000, done)

    /**
     * Collects the text of this view and, depth first, of every TextView below it. Views that are
     * neither contribute nothing, so a teaser row is matched by any label it holds.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The news digest teaser: unpaid, the paywall; after a purchase through it, the digest screen, whose article opens at its index. */
    @Test
    fun digestTeaserOpensThePaywallThenAfterAPurchaseTheDigestWhoseArticleOpens() = withNewsServer { server ->
        TopicUrls.setBaseUrl(server.url()) // an earlier test's start may have left its own
        val main = launchMain()
        // Back is pressed once on the freshly launched screen, before the teaser lookup below
        // expects a TopicsPagerFragment as the shown screen.
        main.onBackPressedDispatcher.onBackPressed()
        // Re-evaluated on each call because fragments and rows are replaced. It finds the
        // news_local TopicFragment in the pager and forces a 1080x1920 measure and layout of its
        // teasers list, so the RecyclerView creates rows without a real window. It returns the
        // first row with "News digest" among its texts, or null if any step is missing.
        val teaser = {
            (main.screen as? TopicsPagerFragment)?.childFragmentManager?.fragments?.filterIsInstance<TopicFragment>()
                ?.firstOrNull { it.topicKey == "news_local" }?.view?.findViewById<RecyclerView>(TopicR.id.teasers)
                ?.run { measure(0, 0); layout(0, 0, 1080, 1920); children.firstOrNull { "News digest" in it.texts() } }
        }
        // Up to ten seconds for the topic's content to arrive from the server and the row to
        // appear.
        settle(10_000) { teaser() != null }
        teaser()!!.performClick()
        // The paywall is the SUBSCRIPTION_DIALOG fragment in the current screen's child manager.
        // Its view stays null until that fragment is created.
        val paywall = { main.screen.childFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG")?.view }
        settle { paywall() != null }
        assertNotNull(paywall())
        shadowOf(main).clearNextStartedActivities() // the permission request of the first start

        StoreBilling.completesPurchases = true
        try {
            paywall()!!.findViewById<View>(subscription.R.id.subscribeButton).performClick()
            // A condition that is never true runs the main looper for the full three seconds,
            // giving the purchase result time to post.
            settle { false }
            // After the purchase, the dialog shows its success layout. Dismissing it is what
            // starts the digest screen checked next.
            paywall()!!.findViewById<View>(subscription.R.id.successBinding).findViewById<View>(subscription.R.id.dismissButton).performClick()
            settle { false }
            // With the permission request cleared, the next started activity must be the digest
            // screen. Its intent is kept so the screen can be built below with the same extras.
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(WelveRixActivity::class.java.name, opened.component?.className)
            teaser()!!.performClick() // a paying user goes straight to the digest
            settle { false }
            // The second tap also starts the digest screen, with no paywall in between.
            assertEquals(WelveRixActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)

            val activity = Robolectric.buildActivity(WelveRixActivity::class.java, opened).setup().get()
            val list = activity.findViewById<RecyclerView>(com.jaltevio.welverix.R.id.teasersList)
            // The digest's items come from the server, so the test waits for at least five before
            // laying out.
            waitUntil { (list.adapter?.itemCount ?: 0) >= 5 }
            // Measure and layout create the child views, so getChildAt(0) and getChildAt(2) are
            // the first and third laid-out rows.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            assertEquals("Buses, floods and a late winner.", list.getChildAt(0).findViewById<TextView>(WelveRixIds.tvSummaryText).text.toString())
            list.getChildAt(2).performClick()
            ShadowLooper.idleMainLooper()
            val article = shadowOf(activity).nextStartedActivity
            assertEquals(ArticleWrapperActivity::class.java.name, article.component?.className)
            // The article intent carries the tapped row's position, 2, under
            // article_news_digest_index. A missing extra would read as the default 0 and fail.
            assertEquals(2, article.getIntExtra("article_news_digest_index", 0))
        } finally {
            StoreBilling.completesPurchases = false
            StoreBilling::class.java.getDeclaredField("entitled").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    @Test
    fun discoverListsGroupsAndSelectingATopicFollowsIt() {
        // A plain article topic "sport" that needs no subscription, and the only member of the
        // group the fake returns.
        val topic = Topic(
            "sport", "Sport", Topic.Type.Article, false, false, false, 0, "", Topic.Ads("", ""), "", "", false,
            subscriptionRequired = false
        )
        // Records each write in call order: a key-and-flag pair for setTopicSelected and a bare
        // value for setEnvironment.
        val writes = mutableListOf<Any?>()
        // Answers 2 selected and 5 unselected topics and one "Sections" group, and records
        // setTopicSelected's arguments. Any other method gets null.
        val topics = fake<TopicRepository> { name, args ->
            when (name) {
                "observeSelectedCount" -> Single.just(2L)
                "observeUnselectedCount" -> Single.just(5L)
                "observeAuthorTopics" -> Single.just(listOf(TopicGroup("g", "Sections", listOf(topic))))
                "setTopicSelected" -> Completable.complete().also { writes += args[0] to args[1] }
                else -> null
            }
        }
        val pushTags = fake<AppConfig> { name, args -> if (name == "setEnvironment") writes += args[0]; null }
        // The real notification repository over the fakes, so a selection reaches pushTags through
        // it.
        val notifications = NotificationRepositoryImpl(app, pushTags, fake<Switchable>(), topics)
        // Dispatchers.Unconfined runs the view model's coroutines in the calling thread. Only
        // main-looper posts are left, and the idle below runs them.
        val viewModel = DiscoverViewModel(
            DigestUseCaseFactory.create(topics, fake<AuthorRepository>(), notifications), Dispatchers.Unconfined
        )
        viewModel.load()
        ShadowLooper.idleMainLooper()
        // The expected order is the summary (2, 5), the group header, its unselected topic entry,
        // then a divider.
        val entry = DigestItem.TopicEntry("Sport", "sport", "", false)
        assertEquals(
            listOf(DigestItem.Summary(2, 5), DigestItem.Group("Sections"), entry, DigestItem.Divider),
            viewModel.items.value
        )

        // Selecting first writes ("sport", true) to the topic repository, then passes "sport" to
        // setEnvironment, in the order the assertion checks.
        viewModel.setTopicSelected(entry.copy(selected = true))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any?>("sport" to true, "sport"), writes)
    }
}
