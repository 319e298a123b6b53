package app.article.tags

import app.colorway.ColorwayThemeProvider
import sharedresources.AttrRes

/**
 * Tag button labels are always shown in capitals, for every colorway.
 */
class TagButtonStyler {
    // Every colorway currently gets the standard tag button style
    fun styleFor(colorwayWidgetPainter: ColorwayThemeProvider): Int = AttrRes.standardTagButtonStyle

    fun isAllCaps(): Boolean = true
}
