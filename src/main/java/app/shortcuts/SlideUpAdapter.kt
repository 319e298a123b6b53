package app.shortcuts

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class SlideUpAdapter(private val adapter: Adapter<ViewHolder>) : BaseAnimationAdapter(adapter) {
    /**
     * Default start is 300 px below the resting position.
     */
    private var translationDistance = 300

    /**
     * Moves translationY from translationDistance to 0. With 300 the view rises 300 px into place;
     * a negative value makes it drop from above.
     */
    override fun createAnimators(view: View): Array<Animator> {
        return arrayOf<Animator>(
                ObjectAnimator.ofFloat(view, "translationY", translationDistance.toFloat(), 0f)
        )
    }

    /**
     * Sets how far away (in pixels) the view starts from the final position
     * If you pass a negative value the view will start `translationDistance` pixels above the actual position
     * If you pass a positive value the view will start `translationDistance` pixels below
     *
     * @param translationDistance distance from the final position in pixels
     */
    fun setTranslationDistance(translationDistance: Int) {
        // Only affects animators created after this call. Items already animating keep their old
        // distance.
        this.translationDistance = translationDistance
    }
}
