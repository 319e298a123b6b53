/*
 * Logs app shortcut openings as Firebase events through the repository. Only the topic shortcut
 * attaches data, the topic_name string, which may be null. The my news, bookmarks and discover
 * shortcuts send Bundle.EMPTY and differ only by event name.
 */
package app.analytics2

import android.os.Bundle
import bundles.BundleBuilder
import analytics.ShortcutTracker

class ShortcutAnalytics(
    private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository
) : ShortcutTracker {

    override fun trackTopicShortcutOpened(topicName: String?) {
        firebaseAnalyticsRepository.logEvent(
            "apps_topic_shortcut_opened",
            BundleBuilder().putString("topic_name", topicName).build()
        )
    }

    override fun trackMyNewsShortcutOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_my_news_shortcut_opened",
            Bundle.EMPTY
        )
    }

    override fun trackBookmarksShortcutOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_bookmarks_shortcut_opened",
            Bundle.EMPTY
        )
    }

    override fun trackDiscoverShortcutOpened() {
        firebaseAnalyticsRepository.logEvent(
            "apps_discover_shortcut_opened",
            Bundle.EMPTY
        )
    }
}
