/*
 * Fades a comments view out or in over 350 ms. Each call first cancels any running animation, and
 * a finished or cancelled animation resets alpha, scale and translation; fade-out then sets the
 * view to GONE.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.Interpolator

object CommentsViewAnimator {
    private val enterInterpolator: Interpolator = AnimationUtil.getDecelerateInterpolator()!!
    private val exitInterpolator: Interpolator = AnimationUtil.getAccelerateInterpolator()!!

    /**
     * Restores every property the two animations touch, plus translationY, so the next animation
     * starts from a known state.
     */
    private fun View.resetView() {
        visibility = View.VISIBLE
        alpha = 1f
        scaleX = 1f
        scaleY = 1f

        translationY = 0f
    }

    private fun View.hideView() {
        resetView()
        visibility = View.GONE
    }

    fun fadeOut(commentsView: View) {
        // Cancelling runs the previous listener's cancel callback, which resets an interrupted
        // fade-in before this fade starts.
        commentsView.animate().cancel()

        commentsView.animate()
            .alpha(0f)
            .setDuration(350)
            .setInterpolator(exitInterpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    commentsView.hideView()
                }

                override fun onAnimationEnd(animation: Animator) {
                    commentsView.hideView()
                }
            })
    }

    fun fadeIn(commentsView: View) {
        commentsView.animate().cancel()

        // The starting values are set after the cancel because cancelling a running fade-out runs
        // hideView, which would otherwise overwrite them with alpha 1 and GONE.
        commentsView.alpha = 0f
        commentsView.scaleX = 0.6f
        commentsView.scaleY = 0.6f
        commentsView.visibility = View.VISIBLE

        commentsView.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(350)
            .setInterpolator(enterInterpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    commentsView.resetView()
                }

                override fun onAnimationEnd(animation: Animator) {
                    commentsView.resetView()
                }
            })
    }

}
