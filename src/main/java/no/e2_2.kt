package no

/** Playback speed and pitch. */
@Suppress("ClassName")
class e2_2(val speed: Float, val pitch: Float)
