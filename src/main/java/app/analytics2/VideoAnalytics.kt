/*
 * Reports video playback milestones through the analytics repository. Each track method builds a
 * detailed EventParams from the shared session data with buildVideoEventData, sets one milestone
 * flag to "1", and passes it to sendVideoEvent. sendVideoEvent sets the page name to prefix:Video
 * and the section to the current topic, and records Video as the page. Ad start, completion, error
 * and start also log a separate apps_video_ event with a small bundle built by hand.
 */
package app.analytics2

import androidx.annotation.VisibleForTesting
import androidx.core.util.Pair
import app.analytics.EventParams
import bundles.BundleBuilder
import analyticsdata.VideoAnalyticsData
import tracking.VideoTracker

class VideoAnalytics(
    private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository
) : VideoTracker {

    companion object {
        // Internal constant for segment calculation
        private const val SEGMENT_DURATION = 30
    }

    override fun trackVideoContentPercent(videoAnalyticsData: VideoAnalyticsData, percent: Int) {
        val eventData = buildVideoEventData(videoAnalyticsData)
        eventData.setVideoInitate("1")
        // String.format fills in the percent, so 50 gives videoContent50Percent, unlike the
        // snake_case names of the other events.
        val eventName = String.format("videoContent%sPercent", percent)
        sendVideoEvent(eventName, eventData)
    }

    override fun trackVideoInitiated(videoAnalyticsData: VideoAnalyticsData) {
        val eventData = buildVideoEventData(videoAnalyticsData)
        eventData.setVideoInitate("1")
        sendVideoEvent("video_initiated", eventData)
    }

    override fun trackVideoAdStart(videoAnalyticsData: VideoAnalyticsData) {
        firebaseAnalyticsRepository.logEvent(
            "apps_video_ad_start",
            BundleBuilder().putString("item_title", videoAnalyticsData.title).build()
        )
        // Two events go out per ad start: the short one above and the detailed one built here.
        val eventData = buildVideoEventData(videoAnalyticsData)
        eventData.setVideoAdStart("1")
        sendVideoEvent("video_ad_start", eventData)
    }

    override fun trackVideoLoad(videoAnalyticsData: VideoAnalyticsData) {
        val eventData = buildVideoEventData(videoAnalyticsData)
        eventData.setVideoLoad("1")
        sendVideoEvent("video_load", eventData)
    }

    override fun trackVideoCompleted(videoAnalyticsData: VideoAnalyticsData) {
        firebaseAnalyticsRepository.logEvent(
            "apps_video_completed",
            BundleBuilder().putString("item_title", videoAnalyticsData.title).build()
        )
        val eventData = buildVideoEventData(videoAnalyticsData)
        eventData.setVideoContentComplete("1")
        sendVideoEvent("video_completed", eventData)
    }

    override fun trackVideoError(videoAnalyticsData: VideoAnalyticsData, videoError: String?) {
        val eventData = buildVideoEventData(videoAnalyticsData)
        eventData.setVideoError("1")
        // A null videoError is sent as an empty message.
        eventData.setVideoErrorMessage(videoError ?: "")
        sendVideoEvent("video_error", eventData)
        // Here the short event is sent after the detailed one, the reverse of ad start and
        // completion.
        firebaseAnalyticsRepository.logEvent(
            "apps_video_error",
            BundleBuilder()
                .putString("video_error", videoError ?: "")
                .putString("item_title", videoAnalyticsData.title)
                .build()
        )
    }

    override fun trackVideoStart(videoAnalyticsData: VideoAnalyticsData) {
        val eventData = buildVideoEventData(videoAnalyticsData)
        eventData.setVideoContentStart("1")
        sendVideoEvent("video_start", eventData)
        // This short event also adds topic_name, item_position and video_player_id, taking the
        // topic from the video data rather than from the repository's topicName.
        firebaseAnalyticsRepository.logEvent(
            "apps_video_start",
            BundleBuilder()
                .putString("topic_name", videoAnalyticsData.topicName)
                .putInt("item_position", videoAnalyticsData.position)
                .putString("item_title", videoAnalyticsData.title)
                .putString("video_player_id", videoAnalyticsData.playerId)
                .build()
        )
    }

    private fun buildVideoEventData(videoAnalyticsData: VideoAnalyticsData): EventParams {
        val eventData = firebaseAnalyticsRepository.createEventData()
        eventData.setObjectType("Article")
        eventData.setArticleId(videoAnalyticsData.articleId)
        eventData.setHeadline(videoAnalyticsData.headline)
        eventData.setVideoTitle(videoAnalyticsData.title)
        eventData.setVideoId(videoAnalyticsData.videoId)
        eventData.setPlayerPlacement(videoAnalyticsData.position.toString())
        // The initiate method is always reported as tap, whatever started playback.
        eventData.setVideoInitiateMethod("tap")
        // A null duration becomes the string "null" here, while the range below gives "" for null
        // or 0.
        eventData.setVideoDuration(videoAnalyticsData.duration.toString())
        eventData.setVideoContentDuration(formatDurationRange(videoAnalyticsData.duration))
        eventData.setVideoPlayer(videoAnalyticsData.player)
        return eventData
    }

    @VisibleForTesting
    private fun formatDurationRange(videoDuration: Int?): String {
        if (videoDuration == null || videoDuration == 0) return ""

        val segmentRange = getSegmentRange(videoDuration)
        return "${segmentRange.first} - ${segmentRange.second}"
    }

    // Returns the 30-second bucket the duration falls into, e.g. 45 -> 31..60
    private fun getSegmentRange(videoDuration: Int): Pair<Int, Int> {
        // Float division keeps the fraction: 45 gives 1.5 and reaches the else branch with
        // quotient 1, giving 31 - 60, while 30 gives 1.0 and, like 20 or a negative value, gets 0
        // - 30.
        val segmentCount = videoDuration / SEGMENT_DURATION.toFloat()

        return if (segmentCount <= 1) {
            Pair(0, SEGMENT_DURATION)
        } else {
            val quotient = segmentCount.toInt()
            var startSeconds = quotient * SEGMENT_DURATION
            var endSeconds = startSeconds + SEGMENT_DURATION

            // Exact multiples above 30 move back one bucket to keep the end inclusive: 60 gives
            // start 60 and end 90, then end 60 and start 30, so 31 - 60.
            if (videoDuration % SEGMENT_DURATION == 0) {
                endSeconds = startSeconds
                startSeconds -= SEGMENT_DURATION
            }

            // Adding 1 keeps later buckets from overlapping: 90 gives 61 - 90 and 91 gives 91 -
            // 120.
            Pair(startSeconds + 1, endSeconds)
        }
    }

    private fun sendVideoEvent(
        eventName: String,
        videoEventData: EventParams
    ) {
        // Every video event gets the same page name, "app:Video" for the prefix "app", whatever
        // screen the player is on.
        videoEventData.setPageName("${firebaseAnalyticsRepository.flavorPrefix}:Video")
        videoEventData.setSection(firebaseAnalyticsRepository.topicName)
        // Recorded so the next createEventData call, for video or not, reports Video as the
        // previous page.
        firebaseAnalyticsRepository.setPageName("Video")
        videoEventData.setArticleViewMode("InApp")
        firebaseAnalyticsRepository.logEvent(
            eventName,
            videoEventData.bundle
        )
    }
}
