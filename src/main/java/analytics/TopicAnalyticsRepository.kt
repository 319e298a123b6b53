/*
 * One call per topic page action; topic calls are keyed by a non-null topic key, and all return
 * Unit.
 */
package analytics

/**
 * Topic page events (implemented by app.analytics2.TopicAnalytics).
 */
interface TopicAnalyticsRepository {
    fun trackTopicOpened(topicKey: String, topicName: String)
    fun trackTopicsOpened()
    /**
     * Progress arrives as a ScrollDepth bucket, not a raw percentage.
     */
    fun trackScrollProgress(topicKey: String, scrollProgress: ScrollDepth)
    fun trackTeaserClick(topicKey: String, articleId: String, itemPosition: Int)
    fun trackTagMistake(topicKey: String, tag: String)
    fun trackTagClicked(topicKey: String, tag: String)
    fun endChartbeatPage()
}
