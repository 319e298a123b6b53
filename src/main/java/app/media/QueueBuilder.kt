/*
 * Builds media session queues from PodcastsProvider tracks and looks items up in them by queue id
 * or media id, where each item's queue id is its position in the list it was built from.
 */
package app.media

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import media.PodcastsProvider
import mo.a_2

object QueueBuilder {

    /**
     * Ids restart at 0 on every call, so they are unique only within one built queue.
     */
    private fun toQueueItems(tracks: Iterable<MediaMetadataCompat>): List<MediaSessionCompat.QueueItem> =
        tracks.mapIndexed { i, m ->
            MediaSessionCompat.QueueItem(
                MediaMetadataCompat.Builder(m).build().description, i.toLong() // use the index as the queue id
            )
        }

    /**
     * Returns -1 when nothing matches, which isValidIndex rejects.
     */
    fun indexOfQueueId(queue: Iterable<MediaSessionCompat.QueueItem>, id: Long) =
        queue.indexOfFirst { id == it.queueId }

    fun indexOfMediaId(queue: Iterable<MediaSessionCompat.QueueItem>, mediaId: String) =
        queue.indexOfFirst { mediaId == it.description.mediaId }

    fun getRandomQueue(podcastsProvider: PodcastsProvider): List<MediaSessionCompat.QueueItem> {
        val result = ArrayList<MediaMetadataCompat>(10)
        // Keeps at most the first 10 tracks and stops reading the iterable once 10 are held.
        for (track in podcastsProvider.randomPodcasts()) {
            if (result.size == 10) break
            result.add(track)
        }
        a_2.a.a("getRandomQueue: result.size=%s", result.size)
        return toQueueItems(result)
    }

    fun getPodcastQueue(podcastsProvider: PodcastsProvider) = toQueueItems(podcastsProvider.allPodcasts())

    fun isValidIndex(index: Int, queue: List<MediaSessionCompat.QueueItem>?): Boolean =
        queue != null && index >= 0 && index < queue.size
}
