package app.image

import app.ui.ImageLoader

/** Options applied to an image load (`request.apply(option)`). */
object ImageTransforms {
    /** The options images load with by default: the image fills its view, cropped. */
    fun defaultOptions(): ImageLoader.Request.() -> Unit = { centerCrop() }

    /** The image replaces what the view showed (this loader never animates). */
    fun crossFade(): ImageLoader.Request.() -> Unit = { noTransition() }
}
