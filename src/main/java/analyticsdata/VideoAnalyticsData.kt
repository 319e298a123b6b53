package analyticsdata

/**
 * What the video trackers report about the video being played. The duration is in seconds and is
 * set once the player knows it.
 */
data class VideoAnalyticsData(
    val articleId: String?,
    val headline: String?,
    val title: String?,
    val videoId: String?,
    val topicName: String?,
    val position: Int,
    val playerId: String?,
    val player: String?,
    var duration: Int? = null
)
