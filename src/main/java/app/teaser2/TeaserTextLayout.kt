package app.teaser2

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes

/**
 * How a teaser card sets its headline: text appearance, gravity and the top margin above it.
 */
data class TeaserTextLayout(
    @StyleRes val textAppearance: Int,
    val gravity: Int,
    @DimenRes val marginRes: Int
)
