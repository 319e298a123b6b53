/*
 * An image view that passes its current scale to an optional listener each time its q override
 * runs.
 */
package com.jaltevio.gallery.detail

import android.content.Context
import android.util.AttributeSet
import it.sephiroth.android.library.imagezoom.a_2

class ZoomableImageView(context: Context, attrs: AttributeSet?) : a_2(context, attrs) {
    /**
     * When this is null, no scale is reported.
     */
    var onZoomChangedListener: OnZoomChangedListener? = null

    override fun q() {
        super.q()
        onZoomChangedListener?.onZoomChanged(scale)
    }
}
