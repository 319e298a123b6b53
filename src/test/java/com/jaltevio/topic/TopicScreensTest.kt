/*
 * Runs MainActivity end to end under Robolectric against a local news server from withNewsServer,
 * and checks topic pages, their ad slots, tag and topic links, Discover and bookmarks by reading
 * rendered views. Lists are read by measuring the RecyclerView and laying it out at 1080 by 1920,
 * then collecting the texts of every view in each row. myNews launches the app, backs out of the
 * tutorial and waits until the Local page lists a known article; most tests start from there.
 * Logging in is done by writing a nickname into shared preferences, which the follow and bookmark
 * taps check after a login dialog has appeared.
 */
package com.jaltevio.topic

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.INTERNET
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.articledetail2.ArticleDetailFragment
import app.discover.res.DiscoverIds
import app.login.dialog.LoginDialogFragment
import app.subscription.SubscriptionFeature
import app.topic.page.TopicFragment
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.article.ui.wrapper.goOnline
import com.jaltevio.bookmarks.ui.BookmarksFragment
import com.jaltevio.discover.ui.discover.DiscoverFragment
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.nav
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.startInitializers
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import com.jaltevio.topic.ui.single.SingleTopicFragment
import com.mippin.android.bw.m1170.R
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The topic, tag, digest and bookmarks screens, from the launcher with the news server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TopicScreensTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Read again on each access, so after navigation a test sees the new destination.
     */
    private val MainActivity.screen get() =
        (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private val MainActivity.bottomNav get() = findViewById<BottomNavigationView>(R.id.bnvMain)!!

    /** The rows [list] shows once laid out. */
    private fun rows(list: RecyclerView?): List<View> =
        list?.run { measure(0, 0); layout(0, 0, 1080, 1920); (0 until childCount).map(::getChildAt) }.orEmpty()

    /**
     * Walks the view tree depth first, so texts come in layout order; views that are neither a
     * TextView nor a ViewGroup add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * The list id comes from the topic module's R, unlike the app R used for the other ids.
     */
    private fun TopicFragment.teasers() = rows(view?.findViewById(app.topic.R.id.teasers))

    /**
     * first throws when no row shows the headline, so callers must first wait until the page lists
     * it.
     */
    private fun TopicFragment.teaser(headline: String) = teasers().first { headline in it.texts() }

    /**
     * Only the nickname is written, and commit writes it synchronously, so the app's next check
     * sees a logged-in user.
     */
    private fun logIn() = context.getSharedPreferences("trinity.mirror.user.preferences", 0).edit()
        .putString("trinity.mirror.user.nickname", "ana").commit()

    /** My News past the first start's tutorial, once the Local page lists its articles. */
    private fun myNews(): Pair<MainActivity, TopicFragment> {
        val main = launchMain()
        main.onBackPressedDispatcher.onBackPressed()
        var page: TopicFragment? = null
        // Polls with a limit of 10 000 and looks the page up again on each check, because the
        // pager's pages and their articles load asynchronously.
        settle(10_000) {
            page = (main.screen as? TopicsPagerFragment)?.childFragmentManager?.fragments
                ?.filterIsInstance<TopicFragment>()?.firstOrNull { it.topicKey == "news_local" }
            page?.teasers()?.any { "Night buses return to the river route" in it.texts() } == true
        }
        // page holds the value from the last check, which returned true only with a non-null page.
        return main to page!!
    }

    /** Publishes a Local article on the news server stand-in, as the backend does while the app runs. */
    private fun NewsServer.publishLocal(id: Int, title: String, date: String = "2026-12-20T08:00:00Z") = publish(
        """{"id": $id, "type": "news", "topics": ["local"], "tags": ["Transport"], "author": "ana-reyes", "date": "$date",
            "title": "$title", "leadText": "", "image": "images/bus.jpg", "body": []}""")

    @Test
    fun myNewsPageListsTheTopicsArticlesAndOpensOne() = withNewsServer {
        shadowOf(context).grantPermissions(INTERNET, ACCESS_NETWORK_STATE)
        val clicks = mutableListOf<Bundle>()
        // Collects the params of each teaser click event that the measurement SDK reports to its
        // listeners.
        AppMeasurementSdk.getInstance(context).registerOnMeasurementEventListener { _, name, params, _ ->
            if (name == "apps_topic_teaser_click") clicks += params
        }
        val (main, page) = myNews()
        val headlines = listOf("Why cities should keep the lights on", "Night buses return to the river route")
        // Each row adds the first of the two headlines it shows, if any, so the list gives the
        // order on screen.
        assertEquals(headlines, page.teasers().mapNotNull { row -> row.texts().firstOrNull { it in headlines } })

        page.teaser(headlines[1]).performClick()
        // A condition that never holds makes settle run until its limit, letting the click's
        // pending work finish.
        settle { false }
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ArticleWrapperActivity::class.java.name, opened.component?.className)
        // The teaser click is tracked with the article's own id.
        settle { clicks.isNotEmpty() }
        // single also fails if the click was tracked more than once.
        assertEquals("1001", clicks.single().getString("article_id"))
        // The reader over the topic opens at the tapped article; a swipe shows the topic's other one.
        val reader = Robolectric.buildActivity(ArticleWrapperActivity::class.java, opened).setup().get()
        // The resumed detail fragment is the visible page, and its articleUi argument gives the
        // article id; the result is null while no page is resumed.
        val shown = { reader.supportFragmentManager.fragments.filterIsInstance<ArticleDetailFragment>().singleOrNull { it.isResumed }
            ?.requireArguments()?.getParcelable<ArticleUi>("articleUi")?.articleId }
        settle { shown() != null }
        assertEquals("1001", shown())
        // Page 0 holds 1002, so the tapped 1001 sits at a later index.
        reader.findViewById<ViewPager2>(R.id.articlePager).currentItem = 0
        settle { shown() == "1002" }
        assertEquals("1002", shown())
    }

    /** A pull to refresh ends, and an article published meanwhile shows at the top. */
    @Test
    fun aPullToRefreshEndsAndShowsAnArticlePublishedMeanwhile() = withNewsServer { server ->
        goOnline()
        val (_, page) = myNews()
        val headlines = listOf("Ferries run through the winter", "Why cities should keep the lights on")
        val top = { page.teasers().firstNotNullOfOrNull { row -> row.texts().firstOrNull { it in headlines } } }
        // Published after the page has loaded, so the page does not show it before a refresh, as
        // the next check shows.
        server.publishLocal(1010, headlines[0])
        settle { false }
        assertEquals(headlines[1], top())
        val swipe = page.requireView().findViewById<SwipeRefreshLayout>(app.topic.R.id.swipeRefresh)
        // A pull shows the spinner and calls the layout's listener.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits up to 8 000 for both conditions: the spinner has stopped and the new article is at
        // the top.
        settle(8_000) { !swipe.isRefreshing && top() == headlines[0] }
        assertFalse(swipe.isRefreshing)
        assertEquals(headlines[0], top())
    }

    /** A long page's ad slots, which unfilled ad requests fill with the house ads in turn; a slot's remove-ads opens the ad-free paywall. */
    @Test
    fun aLongPageShowsHouseAdsInItsSlots() = withNewsServer { server ->
        goOnline()
        (1..13).forEach { server.publishLocal(1010 + it, "Local story $it", "2026-12-${10 + it}T05:00:00Z") }
        val (_, page) = myNews()
        val list = page.requireView().findViewById<RecyclerView>(app.topic.R.id.teasers)
        val slots = sortedMapOf<Int, List<String>>() // each slot's texts by its position
        // Twenty scrolls of 800 pixels move down the laid-out list, recording each ad slot the
        // first time it appears; getOrPut keeps those first texts even when a recycled row later
        // shows at the same position.
        repeat(20) {
            rows(list).filter { it.findViewById<View>(R.id.mcvAdView) != null }
                .forEach { slots.getOrPut(list.getChildAdapterPosition(it)) { it.texts().filter(String::isNotEmpty) } }
            list.scrollBy(0, 800)
        }
        // The first two slots show different house ads, each with a Remove ads button.
        assertEquals(listOf(listOf("Dark mode", "Switch between light and dark mode", "Remove ads"), listOf("Tap a tag", "Tap a tag to follow it", "Remove ads")),
            slots.values.take(2))
        // Scrolls back so the first slot is laid out again before its subscription button is
        // looked up and tapped.
        list.scrollToPosition(slots.firstKey())
        rows(list).first { list.getChildAdapterPosition(it) == slots.firstKey() }.findViewById<View>(R.id.btnSubscription).performClick()
        val paywall = { page.parentFragmentManager.findFragmentByTag("SUBSCRIPTION_DIALOG")?.view }
        settle { paywall() != null }
        // The paywall's pager opens on the page whose index equals AD_FREE's ordinal.
        assertEquals(SubscriptionFeature.AD_FREE.ordinal, paywall()!!.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    /** Taps follow / unfollow in the page's own toolbar (the main toolbar is hidden here). */
    private fun SingleTopicFragment.tapFollow() = requireView().findViewById<View>(R.id.action_add_remove_topic)!!.performClick()

    @Test
    fun aTeasersTagOpensTheTagsTopicWhoseFollowDiscoverCounts() = withNewsServer {
        startInitializers() // remote config's defaults: tags are tappable
        val (main, page) = myNews()
        // The tag view of the known article's teaser; its text, Transport, becomes the new page's
        // title.
        page.teaser("Night buses return to the river route").findViewById<View>(R.id.tag)!!.performClick()
        settle { main.screen is SingleTopicFragment }
        val tag = main.screen as SingleTopicFragment
        assertEquals("Transport", tag.arguments?.getString("activityTitle"))

        // Logged in before the follow tap, so the tap adds the topic instead of asking for a
        // login.
        logIn()
        // The follow action is tapped only once the page's child fragment exists.
        settle { tag.childFragmentManager.fragments.isNotEmpty() }
        tag.tapFollow()
        settle { "Topic added" in tag.requireView().texts() }
        main.onBackPressedDispatcher.onBackPressed()
        main.bottomNav.selectedItemId = R.id.discoverFlow
        val list = { rows(main.screen?.view?.findViewById(DiscoverIds.rvDiscover)) }
        settle { list().size > 3 }
        // Discover's first row then counts 0 authors and 1 followed topic, the tag just followed.
        assertEquals(listOf("Authors", "0", "Topics", "1"), list().flatMap { it.texts() }.take(4))
    }

    @Test
    fun aTopicLinkFromOutsideOpensItsPageWhichFollowsAndUnfollowsAfterLogin() = withNewsServer {
        // A fresh install follows a link with the topic's key alone: the page lists the topic once the config sync stored it.
        val link = Uri.parse("exampleapp://singleTopic?topicKey=more_sport")
        // The intent names MainActivity directly, and the link carries only the topic key.
        val main = launchMain(Intent(Intent.ACTION_VIEW, link, context, MainActivity::class.java))
        main.onBackPressedDispatcher.onBackPressed() // past the first start's tutorial
        settle { main.screen is SingleTopicFragment }
        val single = main.screen as SingleTopicFragment
        settle(10_000) { (single.childFragmentManager.fragments.firstOrNull() as? TopicFragment)?.teasers()?.isNotEmpty() == true }
        val page = single.childFragmentManager.fragments.single() as TopicFragment
        assertTrue("Late goal keeps the league open" in page.teasers()[0].texts())
        // The topics pager sits below in the back stack, so back returns to My News.
        assertEquals(R.id.topicsPagerFragment, main.nav.previousBackStackEntry?.destination?.id)

        single.tapFollow()
        settle { false }
        // Not yet logged in, so the tap shows the login dialog instead of following.
        assertTrue(main.supportFragmentManager.fragments.any { it is LoginDialogFragment })
        logIn()
        // After login the first tap follows and the second unfollows, each confirmed by its
        // message appearing in the page's view.
        listOf("Topic added", "Topic removed").forEach { message ->
            single.tapFollow()
            settle { message in single.requireView().texts() }
            assertTrue(message in single.requireView().texts())
        }
    }

    @Test
    fun discoverListsGroupsAndFollowedAndSelectingATopicChangesMyNews() = withNewsServer {
        val (main, _) = myNews()
        main.bottomNav.selectedItemId = R.id.discoverFlow
        val list = { rows(main.screen?.view?.findViewById(DiscoverIds.rvDiscover)) }
        settle { list().size > 3 }
        // Nothing is followed yet, so both counts read 0, followed by the groups and their topics.
        assertEquals(
            listOf("Authors", "0", "Topics", "0", "News", "World", "", "More", "Sport", "", "Podcasts", ""),
            list().flatMap { it.texts() })

        // Each followed card opens its list screen, which shows the empty message; back then
        // returns to Discover before the next card.
        mapOf(DiscoverIds.mcvDiscoverFollowedTags to "topics", DiscoverIds.mcvDiscoverFollowedAuthors to "authors").forEach { (card, what) ->
            list()[0].findViewById<View>(card)!!.performClick()
            settle { main.screen !is DiscoverFragment }
            assertEquals(listOf("You do not follow any $what yet"), main.screen!!.requireView().texts())
            main.onBackPressedDispatcher.onBackPressed()
            settle { main.screen is DiscoverFragment && list().size > 3 }
        }

        // Tapping the Sport row selects it, which adds Sport to the My News pager after Local and
        // World.
        list().first { "Sport" in it.texts() }.performClick()
        main.bottomNav.selectedItemId = R.id.myNewsFlow
        val pager = { (main.screen as? TopicsPagerFragment)?.pagerAdapter?.topics?.map { it.name } }
        // Waits for three topics, since the pager changes only once the selection has been
        // applied.
        settle { pager()?.size == 3 }
        assertEquals(listOf("Local", "World", "Sport"), pager())
    }

    @Test
    fun bookmarksAddedFromATeaserAfterLoginAreListedAndRemoved() = withNewsServer {
        val (main, page) = myNews()
        // The lambda finds the row again on each call, so the second tap uses the row as it is
        // then.
        val bookmark = { page.teaser("Night buses return to the river route").findViewById<View>(R.id.bookmarkButton)!!.performClick() }
        bookmark()
        settle { false }
        // The first tap, made before login, opens the login dialog instead of adding the bookmark.
        assertTrue(main.supportFragmentManager.fragments.any { it is LoginDialogFragment })
        logIn()
        bookmark()
        settle { false }

        main.bottomNav.selectedItemId = R.id.bookmarksFlow
        // The bookmarks screen's list id comes from DiscoverIds.
        val list = { rows(main.screen?.view?.findViewById(DiscoverIds.rvFollowedContent)) }
        settle { main.screen is BookmarksFragment && list().isNotEmpty() }
        assertEquals("Night buses return to the river route", list().single().texts()[0])

        // The long click selects the row, and the delete button then removes the selected
        // bookmark.
        list()[0].performLongClick()
        main.screen!!.requireView().findViewById<View>(DiscoverIds.btnDelete)!!.performClick()
        settle { list().isEmpty() }
        assertEquals(0, list().size)
    }
}
