/*
 * Answers two id questions: does an id match the controller's current metadata, and does it
 * contain no '|'.
 */
package app.media

import android.support.v4.media.session.MediaControllerCompat
import android.text.TextUtils

object MediaIdHelper {

    fun isCurrentMediaId(
        controller: MediaControllerCompat?,
        mediaId: String?): Boolean {
        if (controller == null) {
            return false
        }
        val media = controller.metadata ?: return false
        val current = media.description.mediaId
        // A null current id never matches, even a null mediaId.
        return current != null && TextUtils.equals(current, mediaId)
    }

    fun isPlainMediaId(mediaId: String) = !mediaId.contains('|')
}
