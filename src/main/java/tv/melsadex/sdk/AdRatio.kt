package tv.melsadex.sdk

/**
 * The shape of an in-read ad: the creative's width/height ratio plus a header and a footer of
 * fixed height (dp) above and below it.
 */
data class AdRatio(val creativeRatio: Float, val headerHeight: Int, val footerHeight: Int) {

    /** The ad's height in pixels for [width] pixels at [density]. */
    fun calculateHeight(width: Int, density: Float): Int {
        val creativeHeight = if (creativeRatio > 0f) width / creativeRatio else 0f
        return (creativeHeight + (headerHeight + footerHeight) * density).toInt()
    }
}
