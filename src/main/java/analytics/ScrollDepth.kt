package analytics

/**
 * How far a list or an article was scrolled, as the trackers report it.
 */
enum class ScrollDepth {
    SCROLL_NONE,
    SCROLL_10_PERCENT,
    SCROLL_25_PERCENT,
    SCROLL_75_PERCENT,
    SCROLL_90_PERCENT,
    SCROLL_100_PERCENT
}
