/*
 * Fades each newly bound item in by animating its alpha from the given start value, 0 by default,
 * up to fully opaque, timed by the base class.
 */
package app.shortcuts

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class AlphaAnimationAdapter(private val adapter: Adapter<in ViewHolder>, private val from: Float = 0f) :
    BaseAnimationAdapter(adapter as Adapter<ViewHolder>) {
    override fun createAnimators(view: View): Array<Animator> {
        return arrayOf<Animator>(ObjectAnimator.ofFloat(view, "alpha", from, 1f))
    }

}
