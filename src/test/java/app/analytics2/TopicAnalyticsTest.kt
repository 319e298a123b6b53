package app.analytics2

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.INTERNET
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.article.content.openArticle
import com.chartbeat.androidsdk.Tracker
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.startInitializers
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import com.mippin.android.bw.m1170.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Through the main screen: a topic opened by a swipe reaches Firebase Analytics and Chartbeat with its parameters; the start's crash keys reach Crashlytics. */
@RunWith(RobolectricTestRunner::class)
class TopicAnalyticsTest {
    @Test
    fun openingATopicIsTrackedAndTheStartSetsCrashKeys() {
        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<Pair<String, Bundle>>()
        // Android grants these at install; Firebase Analytics records nothing without them.
        shadowOf(app).grantPermissions(INTERNET, ACCESS_NETWORK_STATE)
        withNewsServer { server ->
            // The app starts as Android starts it: its initializers (remote config among them) run first.
            server.routeFirebase()
            startInitializers()
            AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener { _, name, params, _ -> events += name to params }
            val main = launchMain()
            main.onBackPressedDispatcher.onBackPressed()
            val host = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
            settle(10_000) { (host.childFragmentManager.primaryNavigationFragment as? TopicsPagerFragment)?.pagerAdapter?.itemCount ?: 0 > 1 }
            (host.childFragmentManager.primaryNavigationFragment as TopicsPagerFragment).viewPager!!.currentItem = 1
            fun last(name: String) = events.lastOrNull { it.first == name }?.second
            settle(10_000) { last("apps_topic_opened")?.getString("topic_name") == "World" }
            assertEquals("World", last("apps_topic_opened")!!.getString("topic_name"))
            val menu = last("main_selected_taco")!!
            assertEquals(listOf("World", "Menu"), listOf(menu.getString("section"), menu.getString("objectType")))
            assertTrue("trackView https://example.com/nativeapp/section/news_world World - App" in Tracker.calls())
            // The remote config's teaser switches, as Crashlytics keeps them for its next report.
            val keys = { app.filesDir.walk().filter { it.name == "keys" }.joinToString { it.readText() } }
            // The start's follow-up read the activated config, not its defaults (0); here the fetch itself takes some 10 s.
            fun counted() = ShadowLog.getLogs().any { it.msg == "TopStories articles count: 12" }
            settle(30_000) { counted() && "enable_tap_tag_teasers" in keys() }
            assertTrue(counted())
            assertTrue(""""enable_tap_tag_teasers":"true"""" in keys())
        }
    }

    /** An article opened in the reader is tracked as viewed: in Firebase Analytics and in Chartbeat with its title. */
    @Test
    fun openingAnArticleIsTracked() {
        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<Pair<String, Bundle>>()
        shadowOf(app).grantPermissions(INTERNET, ACCESS_NETWORK_STATE)
        withNewsServer { server ->
            AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener { _, name, params, _ -> events += name to params }
            openArticle(server, "1002")
            settle(10_000) { events.any { it.first == "apps_article_open" } }
            assertEquals("1002", events.last { it.first == "article_view" }.second.getString("articleId"))
            assertEquals("Why cities should keep the lights on", events.last { it.first == "apps_article_open" }.second.getString("item_title"))
            assertTrue(Tracker.calls().any { it.startsWith("trackView ") && it.endsWith(" Why cities should keep the lights on") })
        }
    }
}
