/*
 * Reports Discover screen interactions as Firebase events. The two followed-list openings log no
 * parameters, while each topic and followed-item event logs the topic name under topic_name.
 * Selecting and unselecting are separate events, so a toggle is recorded by which event fires
 * rather than by a parameter.
 */
package app.analytics2

import android.os.Bundle
import app.analytics.ChartbeatTracker
import analytics.DiscoverAnalytics
import params.EventParams

class DiscoverTracker(
        private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        private val chartbeatManager: ChartbeatTracker): DiscoverAnalytics {
    /**
     * Bundle.EMPTY sends the event with no parameters.
     */
    override fun onDiscoverFollowedTagsOpened() {
        firebaseAnalyticsRepository.logEvent("apps_discover_followed_tags_opened", Bundle.EMPTY)
    }

    override fun onDiscoverFollowedItemUnselected(topicName: String) {
        firebaseAnalyticsRepository.logEvent("apps_discover_followed_item_unselected", EventParams()
                .put("topic_name", topicName)
                .build()
        )
    }

    /**
     * topicName is non-nullable here, so callers must resolve it before calling.
     */
    override fun onDiscoverFollowedItemSelected(topicName: String) {
        firebaseAnalyticsRepository.logEvent("apps_discover_followed_item_selected", EventParams()
                .put("topic_name", topicName)
                .build()
        )
    }

    /**
     * Opening and selecting a topic are logged as distinct events with the same key.
     */
    override fun onDiscoverTopicOpened(topicName: String) {
        firebaseAnalyticsRepository.logEvent("apps_discover_topic_opened", EventParams()
                .put("topic_name", topicName)
                .build()
        )
    }

    override fun onDiscoverTopicSelected(topicName: String) {
        firebaseAnalyticsRepository.logEvent("apps_discover_topic_selected", EventParams()
                .put("topic_name", topicName)
                .build()
        )
    }

    override fun onDiscoverFollowedAuthorsOpened() {
        firebaseAnalyticsRepository.logEvent("apps_discover_followed_authors_opened", Bundle.EMPTY)
    }

    override fun onDiscoverTopicUnselected(topicName: String) {
        firebaseAnalyticsRepository.logEvent("apps_discover_topic_unselected", EventParams()
                .put("topic_name", topicName)
                .build()
        )
    }
}
