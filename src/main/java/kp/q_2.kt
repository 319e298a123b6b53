package kp

import com.google.android.exoplayer2.source.MediaSource

/** A media source the player can play. */
@Suppress("ClassName")
class q_2(val source: MediaSource)
