/*
 * Wraps another RecyclerView adapter and forwards item count, ids, view types, view-holder
 * creation, binding and lifecycle callbacks to it. After each bind it plays the animators a
 * subclass builds for the item view. A position counter holds the highest position animated so
 * far. Items bound at or below it are reset to a neutral state instead, so scrolling back or
 * rebinding does not replay the effect. One duration and one interpolator, changeable through the
 * setters, apply to every animator.
 */
package app.shortcuts

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.util.AnimationUtil

/**
 * A base class for RecyclerView.Adapter classes that provides an animation on load
 */
abstract class BaseAnimationAdapter(private val wrappedAdapter: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
    /**
     * Duration in milliseconds, given to each animator on every bind.
     */
    private var duration = 300
    private var interpolator: Interpolator = AnimationUtil.getLinearInterpolator()
    private val animationEnabled: Boolean = true

    /**
     * Starts at -1 so that position 0 counts as new on the first bind.
     */
    private var lastPosition = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The wrapped adapter binds first, so the animation starts on a view that already shows
        // its data.
        wrappedAdapter.onBindViewHolder(holder, position)
        animateItem(holder)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        wrappedAdapter.onViewRecycled(holder)
        super.onViewRecycled(holder)
    }

    /**
     * The observer is registered on both adapters. Change notifications raised by the wrapped
     * adapter then reach the RecyclerView, which only holds a reference to this wrapper.
     */
    override fun registerAdapterDataObserver(observer: AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        wrappedAdapter.registerAdapterDataObserver(observer)
    }

    override fun unregisterAdapterDataObserver(observer: AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        wrappedAdapter.unregisterAdapterDataObserver(observer)
    }

    /**
     * Payload rebinds go through the same animate-or-reset decision as full binds.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        wrappedAdapter.onBindViewHolder(holder, position, payloads)
        animateItem(holder)
    }

    override fun getItemCount(): Int {
        return wrappedAdapter.getItemCount()
    }

    override fun getItemId(position: Int): Long {
        return wrappedAdapter.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return wrappedAdapter.getItemViewType(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return wrappedAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        wrappedAdapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        wrappedAdapter.onViewDetachedFromWindow(holder)
    }

    private fun animateItem(holder: ViewHolder) {
        // If the holder has no position (RecyclerView.NO_POSITION is -1), the check below fails
        // against the starting -1 and the view is only reset.
        val position = holder.bindingAdapterPosition
        // With lastPosition 2, binding position 3 animates and raises the counter to 3. Binding
        // position 1 afterwards just resets the view.
        if (!animationEnabled || position > lastPosition) {
            for (animator in createAnimators(holder.itemView)) {
                animator.setDuration(duration.toLong()).start()
                animator.setInterpolator(interpolator)
            }
            // Only this branch updates the counter, so the counter only rises here;
            // setLastPosition can still move it anywhere.
            lastPosition = position
        } else {
            resetView(holder.itemView)
        }
    }

    /**
     * Puts back the default alpha, scale, translation and rotation, and centres the pivot. A
     * recycled view left mid-animation therefore shows normally when it is not animated again.
     */
    private fun resetView(view: View) {
        view.setAlpha(1f)
        view.setScaleY(1f)
        view.setScaleX(1f)
        view.setTranslationY(0f)
        view.setTranslationX(0f)
        view.setRotation(0f)
        view.setRotationY(0f)
        view.setRotationX(0f)
        view.setPivotY(view.getMeasuredHeight() / 2f)
        view.setPivotX(view.getMeasuredWidth() / 2f)
        // Clears the interpolator and start delay left on the view's ViewPropertyAnimator.
        view.animate().setInterpolator(null).setStartDelay(0)
    }

    /**
     * Generates the animators that will be used
     *
     * @param view view to animate
     * @return an array of animators
     */
    protected abstract fun createAnimators(view: View): Array<Animator>

    /**
     * Sets the duration to be used for all animations
     *
     * @param duration duration time in milliseconds
     */
    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * Sets the interpolator to be used for all animations
     *
     * @param interpolator interpolator
     */
    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    /**
     * Sets the last position to ignore rebinds
     *
     * @param lastPosition last position
     */
    fun setLastPosition(lastPosition: Int) {
        // Later binds at or below this position reset the view instead of animating it.
        this.lastPosition = lastPosition
    }
}
