package deeplink2

import analytics.AnalyticsRepository
import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.views.LinkHandler
import domain.DomainChecker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {
    private val calls = mutableListOf<String>()

    private val links = object : LinkHandler {
        override fun openUri(activity: Activity, uri: Uri) { calls += "uri $uri" }
        override fun openLink(activity: Activity, url: String) { calls += "link $url" }
        override fun openDeepLink(activity: Activity, url: String) { calls += "deepLink $url" }
        override fun openShare(activity: Activity, url: String) { calls += "share $url" }
        override fun openSettings(activity: Activity) { calls += "settings" }
    }
    private val analytics = object : AnalyticsRepository {
        override fun trackMainMenuDeepLink(url: String?) { calls += "track $url" }
        override fun trackMainMenuOpen() {}
    }
    private val hosts = object : DomainChecker {
        override fun isKnownHost(host: String) = host == "example.com" || host == "known.test"
    }

    private fun open(url: String): List<String> {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        DeepLinkHandler(links, analytics, hosts).handleResult(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return calls.toList().also { calls.clear() }
    }

    @Test
    fun linksAreRoutedByHostAndPath() {
        // The express domain's links open the article their numeric path segment names.
        assertEquals(listOf("track https://example.com/news/123456/title", "share 123456"),
            open("https://example.com/news/123456/title"))
        // Unknown hosts and other schemes are dropped.
        assertEquals(emptyList<String>(), open("https://elsewhere.test/news/1"))
        assertEquals(emptyList<String>(), open("ftp://known.test/news/1"))
        // An auth link of an unknown type goes to the browser; other links on a known host open settings.
        assertEquals(listOf("link https://known.test/auth?vtype=other"), open("https://known.test/auth?vtype=other"))
        assertEquals(listOf("track https://known.test/about", "settings"), open("https://known.test/about"))
    }
}
