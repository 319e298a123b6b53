/*
 * Hides a view so that it also takes no room in layout.
 */
package tv.melsadex.sdk.renderer

import android.view.View

fun View.gone() {
    visibility = View.GONE
}
