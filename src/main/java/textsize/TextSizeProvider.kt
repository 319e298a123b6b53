package textsize

/** The article text size the user chose, and the bullet size that goes with it. */
interface TextSizeProvider {
    /** In sp. */
    fun getTextSize(): Float

    /** In px. */
    fun getBulletGap(): Int
}
