/*
 * One call per Discover screen action; each topic call takes a non-null topic name, so callers
 * must have one before reporting.
 */
package analytics

/**
 * Discover screen events (implemented by app.analytics2.DiscoverTracker).
 */
interface DiscoverAnalytics {
    fun onDiscoverFollowedTagsOpened()
    fun onDiscoverFollowedItemUnselected(topicName: String)
    fun onDiscoverFollowedItemSelected(topicName: String)
    fun onDiscoverTopicOpened(topicName: String)
    fun onDiscoverTopicSelected(topicName: String)
    fun onDiscoverFollowedAuthorsOpened()
    fun onDiscoverTopicUnselected(topicName: String)
}
