/*
 * Callbacks that photo pages use to reach their host screen.
 */
package com.jaltevio.gallery.detail

interface VisibilityListener {
    fun onZoomChanged(scale: Float)
    fun showSystemUi()
    fun hideSystemUi()
}
