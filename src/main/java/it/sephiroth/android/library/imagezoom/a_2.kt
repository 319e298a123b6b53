/*
 * The view keeps two matrices. fitted centres the drawable's intrinsic size inside the view, and
 * zoom holds the user's scale and pan on top of it. apply clamps the pan and sets imageMatrix to
 * fitted followed by zoom. Pinches and double taps change the scale through zoomTo, while scrolls
 * pan only when zoomed in. fit recomputes fitted after each layout and each new drawable.
 */
package it.sephiroth.android.library.imagezoom

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fits its image and lets the user zoom it (pinch, double tap) and pan it while
 * zoomed. [scale] is the zoom over the fitted size (1 = fitted); [q] runs after each zoom change.
 */
open class a_2(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /**
     * Kept between 1 and MAX_SCALE by zoomTo, the only place it changes.
     */
    var scale: Float = 1f
        private set

    private val zoom = Matrix()
    private val fitted = Matrix()

    /**
     * scaleFactor is the ratio since the previous scale event, so a scale of 2 and a factor of 1.1
     * give a target of 2.2.
     */
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Toggles the zoom: any zoom above fitted returns to 1, and the fitted size goes to
            // 2.5 around the tap.
            zoomTo(if (scale > 1f) 1f else DOUBLE_TAP_SCALE, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // At the fitted size scrolling is not consumed, so the image never pans.
            if (scale <= 1f) return false
            // dx and dy are the distance the finger moved since the last scroll event. Translating
            // by their negatives moves the image with the finger.
            zoom.postTranslate(-dx, -dy)
            apply()
            return true
        }
    })

    init {
        // Without MATRIX scale type the view ignores imageMatrix.
        scaleType = ScaleType.MATRIX
    }

    /** Called after the zoom has changed. */
    protected open fun q() {}

    fun zoomTo(target: Float, focusX: Float, focusY: Float) {
        val clamped = target.coerceIn(1f, MAX_SCALE)
        // A clamped target equal to the current scale changes nothing and skips q. An example is
        // pinching outward further while already at 4.
        if (clamped == scale) return
        // Scales by the ratio to the new zoom around the focus point, so going from 2 to 3 scales
        // by 1.5.
        zoom.postScale(clamped / scale, clamped / scale, focusX, focusY)
        scale = clamped
        // Returning to 1 drops any leftover pan, so the image sits exactly at its fitted place.
        if (scale == 1f) zoom.reset()
        apply()
        q()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        fit()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        fit()
    }

    @android.annotation.SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestures.onTouchEvent(event)
        // Every event is consumed so both detectors see whole gestures.
        return true
    }

    private fun fit() {
        val d = drawable ?: return
        // Until the view is laid out and the drawable reports a positive size, fitted and
        // imageMatrix stay as they were.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        fitted.setRectToRect(
            RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER,
        )
        apply()
    }

    /** Keeps the zoomed image over the view (no empty band on a side it can fill). */
    private fun apply() {
        val d = drawable
        if (d != null && scale > 1f) {
            val bounds = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            // Finds where the image currently lies on screen, mapped through fitted and then zoom.
            Matrix(fitted).apply { postConcat(zoom) }.mapRect(bounds)
            zoom.postTranslate(limit(bounds.left, bounds.right, width.toFloat()), limit(bounds.top, bounds.bottom, height.toFloat()))
        }
        imageMatrix = Matrix(fitted).apply { postConcat(zoom) }
    }

    private fun limit(start: Float, end: Float, size: Float): Float = when {
        // An image no longer than the view is centred. With size 100 and the image at 10..70, the
        // shift is (100-60)/2-10 = 10, giving 20..80. A gap on the start side is closed by -start.
        // A gap on the end side is closed by size-end: for -50..80 the shift is 20, giving
        // -30..100.
        end - start <= size -> (size - (end - start)) / 2 - start
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    private companion object {
        const val MAX_SCALE = 4f
        const val DOUBLE_TAP_SCALE = 2.5f
    }
}
