package transition;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A represents an animation to perform when the resource loaded into a {@link TransitionTarget}.
 *
 */
public interface Transition<R> {
    /**
     * Executes the transition.
     * @param current The resource to display.
     * @param adapter An adapter that can display the resource on the wrapped object.
     * @return {@code true} if an animation was run.
     */
    boolean transition(R current, TransitionTarget adapter);

    /**
     * An interface capable of displaying element using a drawable.
     */
    interface TransitionTarget {
        /**
         * Sets the drawable on the target. This will replace any other drawable on the view.
         * @param drawable The drawable to display.
         */
        void setDrawable(Drawable drawable);

        /**
         * Returns the current {@link Drawable} being displayed on the view or {@code null} if none is
         * set.
         */
        @Nullable
        Drawable getCurrentDrawable();
    }
}
