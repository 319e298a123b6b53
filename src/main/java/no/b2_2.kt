package no

/** A playback failure; [cause] tells what failed (see s_2 for how the player's causes are given). */
@Suppress("ClassName")
class b2_2(message: String?, cause: Throwable?) : Exception(message, cause)
