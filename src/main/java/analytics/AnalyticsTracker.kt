/*
 * One call per podcast player action; each returns Unit, so callers just report actions as they
 * happen.
 */
package analytics

/**
 * Podcast player events (implemented by app.analytics2.PodcastAnalytics).
 */
interface AnalyticsTracker {
    fun trackPodcastStarted(fromBeginning: Boolean)
    fun trackPodcastPaused(listenProgression: Int)
    fun trackPlayerOpened()
    fun trackPodcastCompleted()
    fun trackSkipPrevious()
    fun trackSeek()
    fun trackSkipNext()
}
