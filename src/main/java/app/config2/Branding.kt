/*
 * Describes how a brand is presented: its name and tagline, a colour int and drawable resource,
 * whether its theme is dark, and a logo location.
 */
package app.config2

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

interface Branding {
    val brandName: String
    val tagline: String
    @get:ColorInt val accentColor: Int
    @get:DrawableRes val iconRes: Int
    val isDarkTheme: Boolean
    val logoUrl: String
}
