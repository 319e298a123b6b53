package no

import com.google.android.exoplayer2.Timeline

/** The player's timeline. */
@Suppress("ClassName")
class d3_2(val timeline: Timeline)
