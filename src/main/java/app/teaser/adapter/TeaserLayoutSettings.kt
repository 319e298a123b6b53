/*
 * Layout flags, span counts and callbacks that TeaserAdapter reads by delegation; shouldShowAdvert
 * is re-invoked on each use.
 */
package app.teaser.adapter

interface TeaserLayoutSettings {
    val isTablet: Boolean
    val isCompactLayout: Boolean
    val isTapTagEnabled: Boolean
    val shouldShowAdvert: () -> Boolean
    val largeSpanCount: Int
    val smallSpanCount: Int
    val fullSpanCount: Int
    val tabletSpanCount: Int
    val tagClickHandler: (Long) -> String
}
