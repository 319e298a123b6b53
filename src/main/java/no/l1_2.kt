package no

import com.google.android.exoplayer2.MediaItem

/** A media item. */
@Suppress("ClassName")
class l1_2(val item: MediaItem) {
    companion object {
        /** The item at [uri]. */
        fun d(uri: String): l1_2 = l1_2(MediaItem.fromUri(uri))
    }
}
