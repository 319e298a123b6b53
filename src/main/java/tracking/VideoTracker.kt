/*
 * Callbacks a video player calls as one video moves through loading, ads, start, progress,
 * completion and errors; each takes that video's analytics data, and progress also takes a
 * percent.
 */
package tracking

import analyticsdata.VideoAnalyticsData

/**
 * Video player events (implemented by app.analytics2.VideoAnalytics).
 */
interface VideoTracker {
    fun trackVideoContentPercent(videoAnalyticsData: VideoAnalyticsData, percent: Int)
    fun trackVideoInitiated(videoAnalyticsData: VideoAnalyticsData)
    fun trackVideoAdStart(videoAnalyticsData: VideoAnalyticsData)
    fun trackVideoLoad(videoAnalyticsData: VideoAnalyticsData)
    fun trackVideoCompleted(videoAnalyticsData: VideoAnalyticsData)
    fun trackVideoError(videoAnalyticsData: VideoAnalyticsData, videoError: String?)
    fun trackVideoStart(videoAnalyticsData: VideoAnalyticsData)
}
