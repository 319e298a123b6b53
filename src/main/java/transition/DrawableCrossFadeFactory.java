package transition;

import android.graphics.drawable.Drawable;

import load.DataSource;

/**
 * A factory that produces a {@link CrossFadeTransition} for {@link Drawable} resources, or
 * {@link NoTransition} when the resource comes from the memory cache.
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {

    /**
     * All loads that are not memory-cache hits share one lazily created CrossFadeTransition built
     * from these two values.
     */
    private final int duration;
    private final boolean crossFade;
    private CrossFadeTransition transition;

    protected DrawableCrossFadeFactory(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    private Transition<Drawable> getTransition() {
        if (transition == null) {
            transition = new CrossFadeTransition(duration, crossFade);
        }
        return transition;
    }

    @Override
    public Transition<Drawable> create(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits are shown without animation. Every other source gets the cross fade,
        // and isFirstResource is never consulted.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoTransition.noTransition();
        }
        return getTransition();
    }

    /**
     * Builds a {@link DrawableCrossFadeFactory}; the duration defaults to 300.
     */
    public static class Builder {
        private final int duration;
        private boolean crossFade;

        public Builder() {
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(duration, crossFade);
        }
    }
}
