/*
 * Pairs a teaser view type with its maximum pooled view count.
 */
package app.teaser

data class RecycledViewPoolConfig(val viewType: TeaserStyle, val maxViews: Int)
