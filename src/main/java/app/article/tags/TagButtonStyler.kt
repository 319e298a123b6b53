package app.article.tags

import app.colorway.ColorwayThemeProvider
import app.resources3.AttrRes2 as AttrRes

/**
 * Tag button labels are always shown in capitals, for every colorway.
 */
class TagButtonStyler {
    // Every colorway currently gets the standard tag button style
    fun styleFor(colorwayWidgetPainter: ColorwayThemeProvider): Int = AttrRes.standardTagButtonStyle

    fun isAllCaps(): Boolean = true
}
