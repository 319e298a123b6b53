package analytics

/**
 * App shortcut events (implemented by app.analytics2.ShortcutAnalytics).
 */
interface ShortcutTracker {
    fun trackTopicShortcutOpened(topicName: String?)
    fun trackMyNewsShortcutOpened()
    fun trackBookmarksShortcutOpened()
    fun trackDiscoverShortcutOpened()
}
