package app.teaser

/**
 * A repeating pattern of teaser styles for the list, and the style of the top row.
 */
data class TeaserStylesSpec(val defaultStyle: TeaserStyle, val styles: List<TeaserStyle>)
