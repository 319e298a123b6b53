/*
 * Cross-fades from the target's current drawable to a new one by installing a TransitionDrawable
 * and starting it for the given duration.
 */
package transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * A simple cross fade animation class
 */
public class CrossFadeTransition implements Transition<Drawable> {

    private final int duration;
    private final boolean crossFade;

    public CrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable current, TransitionTarget adapter) {
        boolean drawn = false;

        Drawable previous = adapter.getCurrentDrawable();
        // A target with no drawable yet fades in from transparent, because TransitionDrawable
        // needs two layers.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable td = new TransitionDrawable(new Drawable[] { previous, current });
        td.setCrossFadeEnabled(crossFade);
        td.startTransition(duration);

        // The animation was started before it is installed, and the method reports true on every
        // call, since a transition is always set.
        adapter.setDrawable(td);
        drawn = true;

        return drawn;
    }
}
