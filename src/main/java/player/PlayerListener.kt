package player

/** What an ad's video player reports (see AbstractVideoPlayer, which calls each). */
interface PlayerListener {
    /** The video was first seen playing. */
    fun a()

    /** The duration (ms), reported with [a]. */
    fun b(duration: Long)

    /** The playback position (ms). */
    fun a(position: Long)

    /** The first, second and third quartile were passed. */
    fun h()
    fun i()
    fun l()

    fun e(error: PlayerError)

    /** Muted, unmuted. */
    fun c()
    fun j()

    /** Paused. */
    fun b()

    /** Playback ended (both are called, in this order). */
    fun n()
    fun o()

    /** Playback started, then its duration (ms). */
    fun m()
    fun f(duration: Long)

    /** The video was tapped. */
    fun f()

    /** The video's width and height in pixels and its pixel aspect ratio. */
    fun d(width: Int, height: Int, pixelRatio: Float)
}
