/*
 * Runs show and hide animations on views through each view's ViewPropertyAnimator. The
 * interpolators are created on first request and then cached in this object, so every animation
 * reuses one instance of each kind. The scale methods skip views already in their end state and
 * reset alpha and scale in their listeners. The slide methods go through two fade helpers that
 * place the view at its start offset, then animate translationY and alpha over 500 ms. The cached
 * fields and defaultDuration are shared by all callers, and the getters use no locking.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

object AnimationUtil {
    /**
     * Each interpolator field starts null, is filled by the first call to its getter, and is then
     * reused by every later animation.
     */
    private var fastOutSlowInInterpolator: Interpolator? = null
    private var linearInterpolator: Interpolator? = null
    private var accelerateInterpolator: Interpolator? = null
    private var decelerateInterpolator: Interpolator? = null
    private var overshootInterpolator: Interpolator? = null

    /**
     * Duration in milliseconds for scaleIn and scaleOut; the slide helpers use a fixed 500
     * instead.
     */
    private var defaultDuration = 200

    fun getAccelerateInterpolator(): Interpolator? {
        if (accelerateInterpolator == null) {
            accelerateInterpolator = AccelerateInterpolator()
        }
        return accelerateInterpolator
    }

    fun getDecelerateInterpolator(): Interpolator? {
        if (decelerateInterpolator == null) {
            decelerateInterpolator = DecelerateInterpolator()
        }
        return decelerateInterpolator
    }

    fun getFastOutSlowInInterpolator(): Interpolator? {
        if (fastOutSlowInInterpolator == null) {
            fastOutSlowInInterpolator = FastOutSlowInInterpolator()
        }
        return fastOutSlowInInterpolator
    }

    fun getLinearInterpolator(): Interpolator {
        if (linearInterpolator == null) {
            linearInterpolator = LinearInterpolator()
        }
        // Unlike the other getters this one has a non-null return type, so the value assigned
        // above is asserted non-null.
        return linearInterpolator!!
    }

    fun getOvershootInterpolator(): Interpolator? {
        if (overshootInterpolator == null) {
            overshootInterpolator = OvershootInterpolator()
        }
        return overshootInterpolator
    }

    /**
     * Both conditions must hold. A VISIBLE view at alpha 0.5 counts as not fully visible, so
     * scaleIn and the slide-in helper still animate it.
     */
    fun isFullyVisible(view: View): Boolean {
        return view.visibility == View.VISIBLE && view.alpha == 1f
    }

    fun scaleIn(view: View) {
        // Without this check, calling scaleIn on a view that is already shown would restart the
        // pop from zero scale.
        if (isFullyVisible(view)) {
            return
        }
        // Cancelling first stops a running scaleOut. Its cancel listener, which sets GONE, runs
        // before the next line makes the view VISIBLE again.
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.alpha = 1f
        // Only scale is animated, so alpha is forced to 1. From scale 0 the overshoot interpolator
        // briefly grows the view past 1 before it settles.
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(defaultDuration.toLong())
            .setInterpolator(getOvershootInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                // End and cancel both snap the scale to exactly 1, so an interrupted pop never
                // leaves the view shrunk.
                override fun onAnimationCancel(animation: Animator) {
                    view.scaleX = 1f
                    view.scaleY = 1f
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.scaleX = 1f
                    view.scaleY = 1f
                }
            })
    }

    /**
     * Puts the view distance pixels below its rest position at alpha 0, then animates it back to
     * rest at full alpha. A positive distance slides the view up into place and a negative one
     * slides it down.
     */
    private fun slideInWithFade(
        view: View,
        distance: Int,
        listener: Animator.AnimatorListener?,
    ) {
        if (isFullyVisible(view)) {
            return
        }
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.translationY = distance.toFloat()
        val animator = view.animate()
        animator.alpha(1f)
        animator.translationY(0f)
        animator.interpolator = getFastOutSlowInInterpolator()
        animator.setDuration(500)
        // A null listener also clears any listener that an earlier call, such as scaleIn, left on
        // this view's animator.
        animator.setListener(listener)
        animator.start()
    }

    fun slideInWithListener(view: View, listener: Animator.AnimatorListener?) {
        // measuredHeight is 0 until the view has been measured, so a view that has not been laid
        // out only fades in, without moving.
        slideInWithFade(view, view.measuredHeight, listener)
    }

    fun slideIn(view: View, distance: Int) {
        slideInWithFade(view, distance, null)
    }

    fun scaleOut(view: View) {
        // A GONE view is already hidden, so nothing runs; an INVISIBLE view still animates and
        // ends up GONE.
        if (view.visibility == View.GONE) {
            return
        }
        view.animate()
            .alpha(0f)
            .scaleX(0.6f)
            .scaleY(0.6f)
            .setDuration(defaultDuration.toLong())
            .setInterpolator(getAccelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                // On cancel or end the view is hidden, and alpha and scale go back to 1. The next
                // show then starts from a normal state rather than 0.6 scale at alpha 0.
                override fun onAnimationCancel(animation: Animator) {
                    view.alpha = 1f
                    view.scaleX = 1f
                    view.scaleY = 1f
                    view.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.alpha = 1f
                    view.scaleX = 1f
                    view.scaleY = 1f
                    view.visibility = View.GONE
                }
            })
    }

    /**
     * Reverse of the slide-in helper: forces the view visible at rest, then fades it out while it
     * moves distance pixels down. Visibility stays VISIBLE when the animation ends.
     */
    fun slideOutWithFade(
        view: View,
        distance: Int,
        listener: Animator.AnimatorListener?,
    ) {
        // There is no early return here, so calling this on a hidden view first shows it and then
        // plays the exit.
        view.visibility = View.VISIBLE
        view.alpha = 1f
        view.translationY = 0f
        val animator = view.animate()
        animator.alpha(0f)
        animator.translationY(distance.toFloat())
        animator.interpolator = getFastOutSlowInInterpolator()
        animator.setDuration(500)
        animator.setListener(listener)
        animator.start()
    }

    fun slideOut(view: View) {
        slideOutWithFade(view, view.measuredHeight, null)
    }
}
