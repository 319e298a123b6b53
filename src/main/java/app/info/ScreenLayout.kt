package app.info

/**
 * isLandscape is a function, so each read of isPhoneLandscape sees the current orientation.
 */
class ScreenLayout(
    val isTablet: Boolean,
    val isLandscape: () -> Boolean
) {

    // Landscape counts only on phones; tablets never report phone landscape
    val isPhoneLandscape get() = !isTablet && isLandscape()

    companion object
}
