package kp

import com.google.android.exoplayer2.source.TrackGroupArray

/** The track groups of the current media. */
@Suppress("ClassName")
class q0_2(val groups: TrackGroupArray)
