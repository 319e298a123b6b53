/*
 * Merges presentation, dimensions and colors into one type, and adds text style and orientation.
 */
package ui.teaser

import app.teaser.Orientation
import androidx.annotation.StyleRes

interface TeaserStyle : TeaserPresentation, TeaserDimens, ColorTheme {
    @StyleRes fun getTextStyle(): Int
    fun getOrientation() : Orientation
}
