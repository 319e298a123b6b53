/*
 * Builds a small round dot drawable and an animator that makes any drawable blink; the two can be
 * combined to get a pulsing dot. The dot takes its color and its pixel size from resources. The
 * shared interpolator is created lazily on first use and reused by every animator.
 */
package app.ui.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.animation.Interpolator

import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import app.resources3.ColorRes2 as ColorRes
import app.resources3.DimenRes

object LiveIndicator {
    private val interpolator: Interpolator by lazy {
        FastOutSlowInInterpolator()
    }

    fun createLiveDot(ctx: Context): Drawable {
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.color = ContextCompat.getColor(ctx, ColorRes.colorLiveBreaking)
        val size = ctx.resources.getDimensionPixelSize(DimenRes.liveCircleSize)
        drawable.intrinsicHeight = size
        drawable.intrinsicWidth = size
        return drawable
    }

    fun createBlinkAnimator(target: Drawable?): ObjectAnimator {
        // The property is given by name, so the target needs setAlpha(int), which every Drawable
        // has; 0 to 255 is the full Drawable alpha range.
        val animator = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofInt("alpha", 0, 255))
        animator.target = target
        animator.setDuration(500)
        // With REVERSE and INFINITE, each 500 ms leg goes from 0 to 255 and back, one full blink
        // per second, until the caller cancels it.
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.interpolator = interpolator
        animator.repeatCount = ObjectAnimator.INFINITE
        return animator
    }
}
