/*
 * getMediaMetadata copies an episode's fields into session metadata. toPodcastModel builds the
 * card from the same episode and attaches that metadata's description, so a card carries what the
 * session would show. The companion builds the media id, splits it again and reads back the audio
 * URI.
 */
package podcast

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import episodes.Episode
import podcast.model.PodcastModel

/**
 * Maps an episode to the media session's metadata (its media id is "topicKey|episodeId", so the
 * playback service knows which topic's feed holds it) and to a card of the podcast list.
 */
internal class DefaultPodcastMediaMapper : PodcastMediaMapper {

    /**
     * Duration is taken in seconds and stored in milliseconds: 125 becomes 125000. The topic key
     * also goes into the genre field.
     */
    override fun getMediaMetadata(episode: Episode): MediaMetadataCompat =
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaIdOf(episode))
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, episode.title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, episode.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode.author)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, episode.author)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, episode.summary)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, episode.imageUrl)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, episode.imageUrl)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, episode.audioUrl)
            .putString(MediaMetadataCompat.METADATA_KEY_GENRE, episode.topicKey)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, episode.duration * 1000L)
            .build()

    /**
     * The badge shows minutes and two-digit seconds without an hour part: 125 gives "2:05" and
     * 3725 gives "62:05". mediaStatus becomes the card's playback state.
     */
    override fun toPodcastModel(episode: Episode, mediaStatus: Int): PodcastModel =
        PodcastModel.PodcastItem(
            mediaId = mediaIdOf(episode),
            kicker = episode.author,
            title = null,
            headline = episode.title,
            summary = episode.summary,
            badge = "%d:%02d".format(episode.duration / 60, episode.duration % 60),
            tag = null,
            imageUrl = episode.imageUrl,
            playbackState = mediaStatus,
            description = getMediaMetadata(episode).description
        )

    companion object {
        // A topic "news" with id 42 gives "news|42". topicKeyOf cuts at the first '|', so the
        // topic key must not contain one.
        fun mediaIdOf(episode: Episode) = "${episode.topicKey}|${episode.id}"

        /** The topic key of a media id made by [mediaIdOf]. */
        fun topicKeyOf(mediaId: String) = mediaId.substringBefore('|')

        // Reads back the media URI that getMediaMetadata stored from the episode's audio URL.
        fun audioUri(metadata: MediaMetadataCompat): Uri =
            Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
    }
}
