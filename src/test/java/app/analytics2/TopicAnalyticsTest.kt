package app.analytics2

import analytics.AnalyticsConfig
import analytics.ScrollDepth
import android.os.Bundle
import app.analytics.ChartbeatTracker
import app.analytics.EventParams
import com.chartbeat.androidsdk.Tracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TopicAnalyticsTest {
    /** The analytics layer, recording what reaches it. */
    private class Recorder : FirebaseAnalyticsRepository {
        val events = mutableListOf<Pair<String, Bundle?>>()
        val selected = mutableListOf<String>()
        override fun getFirstTag(allTags: String?) = ""
        override fun fillScreenData(stateName: String, data: EventParams) {}
        override fun createEventData() = throw UnsupportedOperationException()
        override fun onTopicSelected(topicName: String) { selected += topicName }
        override val topicName = ""
        override fun setPageName(pageName: String?) {}
        override fun logEvent(name: String, bundle: Bundle?) { events += name to bundle }
        override val flavorPrefix = "app"
        override fun setUserLogin(userId: String?, isLoggedIn: Boolean) {}
    }

    private val config = object : AnalyticsConfig {
        override fun isComscoreEnabled() = false
        override fun isDotmetricsEnabled() = false
        override fun getGoogleAnalyticsSite() = "site"
        override fun getGoogleAnalyticsAppName() = "app"
        override fun getChartbeatAccountId() = "1"
        override fun getChartbeatDomain() = "news.local"
    }

    @Test
    fun topicEventsReachFirebaseAndChartbeatWithTheirParameters() {
        val firebase = Recorder()
        val tracker = TopicAnalytics(firebase, ChartbeatTracker(RuntimeEnvironment.getApplication(), config, "news.local"))

        tracker.trackTopicOpened("sport", "Sport")
        tracker.trackScrollProgress("sport", ScrollDepth.SCROLL_75_PERCENT)
        tracker.trackTeaserClick("sport", "a1", 3)

        assertEquals(listOf("Sport"), firebase.selected)
        assertEquals(listOf("apps_topic_opened", "apps_topic_scrolled_75_percent", "apps_topic_teaser_click"),
            firebase.events.map { it.first })
        assertEquals("Sport", firebase.events[0].second!!.getString("topic_name"))
        assertEquals("sport", firebase.events[1].second!!.getString("topic_name"))
        val click = firebase.events[2].second!!
        assertEquals(listOf("sport", "a1", 3), listOf(click.getString("topic_key"), click.getString("article_id"), click.getInt("item_position")))
        assertEquals(listOf("trackView https://news.local/nativeapp/section/sport Sport - App", "setSections ", "setAuthors "),
            Tracker.calls().takeLast(3))
    }
}
