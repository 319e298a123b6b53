package podcast.model

import android.support.v4.media.MediaDescriptionCompat

/** A row of the podcast list: an episode's card or the spacing below the last one. */
sealed class PodcastModel {

    data class PodcastItem(
        val mediaId: String,
        val kicker: String?,
        val title: String?,
        val headline: String?,
        val summary: String?,
        val badge: String?,
        val tag: String?,
        val imageUrl: String?,
        /** 0 when the episode is not playing, otherwise its playback state. */
        val playbackState: Int,
        val description: MediaDescriptionCompat
    ) : PodcastModel()

    object Spacing : PodcastModel()
}
