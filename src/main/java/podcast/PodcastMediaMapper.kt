package podcast

import android.support.v4.media.MediaMetadataCompat
import episodes.Episode
import podcast.model.PodcastModel

/**
 * Converts an Episode into media-session metadata, or, together with a media status Int, into a
 * PodcastModel.
 */
internal interface PodcastMediaMapper {
  fun getMediaMetadata(episode: Episode): MediaMetadataCompat

  fun toPodcastModel(episode: Episode,mediaStatus: Int): PodcastModel

}
