package kp

import com.google.android.exoplayer2.source.ProgressiveMediaSource
import no.l1_2

/** Progressive (single file, e.g. MP4 or WebM) media sources. */
@Suppress("ClassName")
class d0_2 private constructor() {
    /** Makes progressive media sources reading through [dataSourceFactory]. */
    class b(dataSourceFactory: xp.s_2.a_2) {
        private val factory = ProgressiveMediaSource.Factory(dataSourceFactory.factory)

        fun b(mediaItem: l1_2): q_2 = q_2(factory.createMediaSource(mediaItem.item))
    }
}
