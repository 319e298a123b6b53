/*
 * Wraps track metadata with equality and hashing based only on the track id, so items with
 * different metadata still compare equal.
 */
package media

import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils

class QueueItem(
    private val trackId: String,
    var metadata: MediaMetadataCompat
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // An exact class match excludes subclasses.
        return if (other == null || other.javaClass != QueueItem::class.java) {
            false
        } else {
            TextUtils.equals(trackId, (other as QueueItem).trackId)
        }
    }

    override fun hashCode(): Int {
        return trackId.hashCode()
    }
}
