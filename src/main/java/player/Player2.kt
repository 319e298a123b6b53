package player

/** A media player the SDK's ad components drive. */
interface Player2 {
    val isMuted: Boolean

    fun initialize()

    fun prepare()

    fun play()

    fun pause()

    fun setVolume(volume: Float)

    fun reset()

    fun release()
}
