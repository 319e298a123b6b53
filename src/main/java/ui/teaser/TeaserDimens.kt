/*
 * Declares the sizing queries of a teaser style and whether it counts as large.
 */
package ui.teaser

import android.content.Context
import android.content.res.Resources

interface TeaserDimens {
    fun getViewMargin(context: Context): Int
    fun getImageHeight(res: Resources): Int
    fun isLarge(): Boolean
    fun getIconSize(context: Context): Int
}
