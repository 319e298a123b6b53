package com.jaltevio.gallery.detail

/** Told the zoom of a [ZoomableImageView] each time it changes. */
interface OnZoomChangedListener {
    fun onZoomChanged(zoom: Float)
}
