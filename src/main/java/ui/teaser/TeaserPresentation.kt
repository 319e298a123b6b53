/*
 * Declares how a teaser is presented: placeholder drawable, tap-tag, bottom and elevation flags,
 * and tag text style.
 */
package ui.teaser

import android.graphics.drawable.Drawable
import androidx.annotation.StyleRes

interface TeaserPresentation {
    fun getPlaceholder(): Drawable
    fun isTapTagEnabled(): Boolean
    fun isBottomEnabled() : Boolean
    fun hasElevation() : Boolean
    @StyleRes fun getTagStyle() : Int
    object PresentationDefaults {
        @JvmStatic
        fun isAvailable(presentation: TeaserPresentation) = true
    }
}
