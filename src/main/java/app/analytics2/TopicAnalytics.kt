/*
 * Reports topic screen activity to Firebase through the repository, and also to the Chartbeat
 * tracker for topic opens and page ends. Opening a topic first updates the repository's topic
 * state, then logs apps_topic_opened with the name, then notifies Chartbeat. Scroll depth, teaser
 * clicks and tag events are logged directly, with keys and positions in their bundles.
 */
package app.analytics2

import app.analytics.ChartbeatTracker
import bundles.BundleBuilder
import logging.Logger
import analytics.ScrollDepth
import analytics.TopicAnalyticsRepository

class TopicAnalytics(
    private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
    private val chartbeatManager: ChartbeatTracker
) : TopicAnalyticsRepository {

    override fun trackTopicOpened(topicKey: String, topicName: String) {
        Logger.log("Tracked topic open: $topicKey")
        // Called before logging so the repository records the selection; with
        // FirebaseAnalyticsRepositoryImpl the first call logs nothing, and later calls also log
        // main_selected_taco and set the section for later events.
        firebaseAnalyticsRepository.onTopicSelected(topicName)
        firebaseAnalyticsRepository.logEvent(
            "apps_topic_opened",
            BundleBuilder().putString("topic_name", topicName).build()
        )
        chartbeatManager.trackTopicOpened(topicKey, topicName)
    }

    /** The topics screen as a whole came to the front. */
    override fun trackTopicsOpened() {
        firebaseAnalyticsRepository.logEvent("apps_topics_opened", BundleBuilder().build())
    }

    override fun trackScrollProgress(topicKey: String, scrollProgress: ScrollDepth) {
        // Each listed depth maps to its own event name, and the else branch drops any other
        // ScrollDepth value, so those send nothing.
        when (scrollProgress) {
            ScrollDepth.SCROLL_100_PERCENT -> logTopicEvent(topicKey, "apps_topic_scrolled_100_percent")
            ScrollDepth.SCROLL_90_PERCENT -> logTopicEvent(topicKey, "apps_topic_scrolled_90_percent")
            ScrollDepth.SCROLL_75_PERCENT -> logTopicEvent(topicKey, "apps_topic_scrolled_75_percent")
            ScrollDepth.SCROLL_25_PERCENT -> logTopicEvent(topicKey, "apps_topic_scrolled_25_percent")
            ScrollDepth.SCROLL_10_PERCENT -> logTopicEvent(topicKey, "apps_topic_scrolled_10_percent")
            ScrollDepth.SCROLL_NONE -> logTopicEvent(topicKey, "apps_topic_scrolled_0_percent")
            else -> {}
        }
    }

    /**
     * The parameter is named topicName but callers pass topicKey, so topic_name in scroll events
     * holds the key, while trackTopicOpened puts the display name there.
     */
    private fun logTopicEvent(topicName: String, eventName: String) {
        firebaseAnalyticsRepository.logEvent(
            eventName,
            BundleBuilder().putString("topic_name", topicName).build()
        )
    }


    override fun trackTeaserClick(topicKey: String, articleId: String, itemPosition: Int) {
        firebaseAnalyticsRepository.logEvent(
            "apps_topic_teaser_click",
            BundleBuilder()
                .putString("topic_key", topicKey)
                .putString("article_id", articleId)
                .putInt("item_position", itemPosition)
                .build()
        )
    }

    override fun trackTagMistake(topicKey: String, tag: String) {
        firebaseAnalyticsRepository.logEvent(
            "apps_topic_tag_by_mistake",
            BundleBuilder()
                .putString("topic_key", topicKey)
                .putString("tag", tag)
                .build()
        )
    }

    override fun trackTagClicked(topicKey: String, tag: String) {
        firebaseAnalyticsRepository.logEvent(
            "apps_topic_tag_clicked",
            BundleBuilder()
                .putString("topic_key", topicKey)
                .putString("tag", tag)
                .build()
        )
    }

    override fun endChartbeatPage() {
        // Ending a page is reported to Chartbeat as a user interaction; nothing goes to Firebase.
        chartbeatManager.trackUserInteraction()
    }
}
