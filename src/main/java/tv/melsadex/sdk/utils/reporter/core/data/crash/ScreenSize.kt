package tv.melsadex.sdk.utils.reporter.core.data.crash

/** The device screen in pixels (height first) and its density in dpi. */
data class ScreenSize(val height: Int, val width: Int, val dpi: Int)
