/*
 * Holds the per-style layout choices that TeaserCardView reads once while it is being constructed.
 */
package app.teaser2

import android.content.Context
import android.graphics.drawable.Drawable

interface TeaserConfig {
    val style: TeaserStyle
    val textLayout: TeaserTextLayout
    fun showsLabel(): Boolean
    fun getImageHeight(context: Context): Int
    val placeholder: Drawable
}
