/*
 * Forwards screen and user events to the Chartbeat tracker, which the constructor configures once
 * with the account id and domain from the config. Articles are reported by their own URL. Bookmark
 * and topic screens instead get https URLs on the app domain, built by buildViewIdUri. Article
 * views set sections and authors, while topic views reset both to empty. Each call is logged
 * before it reaches the tracker.
 */
package app.analytics

import android.content.Context
import android.net.Uri
import analytics.AnalyticsConfig
import logging.Logger
import com.chartbeat.androidsdk.Tracker

class ChartbeatTracker(private val context: Context, config: AnalyticsConfig, private val appDomain: String) {
    init {
        Logger.log("Initialising Chartbeat")
        Tracker.setupTracker(config.chartbeatAccountId, config.chartbeatDomain, context)
        Tracker.setAppReferrer("")
    }

    private val bookmarksUrl
        get() = buildViewIdUri(BOOKMARKS).build().toString()

    private fun buildViewIdUri(path: String): Uri.Builder = Uri.Builder()
            .scheme("https")
            .authority(appDomain)
            .path(path)

    /**
     * The topic key is appended as one encoded path segment after the section path, so a key such
     * as news/uk is escaped rather than split.
     */
    private fun sectionUrl(topicKey: String): String =
            buildViewIdUri(SECTION).appendPath(topicKey).build().toString()

    fun trackArticleClosed(articleUrl: String) {
        Logger.log("trackArticleClosed: $articleUrl")
        Tracker.userLeftView(articleUrl)
    }

    fun trackArticleOpened(articleUrl: String, articleTitle: String, authors: String, topicKey: String) {
        Logger.log("trackArticleOpened: $articleUrl, $articleTitle, $topicKey, $authors")
        Tracker.trackView(context, articleUrl, articleTitle)
        Tracker.setSections(topicKey)
        Tracker.setAuthors(authors)
    }

    fun trackBookmarksOpened() {
        Logger.log("trackBookmarksOpened: $bookmarksUrl")
        Tracker.trackView(context, bookmarksUrl, "Bookmarks - App")
    }

    fun trackPushNotification(token: String) {
        Logger.log("trackPushNotification: $token")
        Tracker.setPushReferrer(token)
    }

    fun trackTopicOpened(topicKey: String, topicName: String) {
        Logger.log("trackTopicOpened: ${sectionUrl(topicKey)}, $topicName")
        Tracker.trackView(context, sectionUrl(topicKey), "$topicName - App")
        // Empty sections and authors replace whatever trackArticleOpened last set, since a topic
        // view has none of its own.
        Tracker.setSections("")
        Tracker.setAuthors("")
    }

    fun trackUserAuthentication(isLoggedIn: Boolean) {
        Logger.log("trackUserAuthentication: $isLoggedIn")
        if (isLoggedIn) {
            Tracker.setUserLoggedIn()
        } else {
            Tracker.setUserAnonymous()
        }
    }

    fun trackUserInteraction() {
        Logger.log("trackUserInteraction")
        Tracker.userInteracted()
    }

    companion object {
        private const val BOOKMARKS = "/nativeapp/bookmarks"
        private const val SECTION = "/nativeapp/section/"
    }
}
