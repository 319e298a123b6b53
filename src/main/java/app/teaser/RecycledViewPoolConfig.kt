package app.teaser

/**
 * Pairs a teaser style with the maximum number of views pooled for it.
 */
internal data class RecycledViewPoolConfig(val viewType: TeaserStyle, val maxViews: Int)
