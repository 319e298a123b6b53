package transition;

import load.DataSource;

/**
 * Creates a {@link Transition} for the given {@link DataSource} and whether it is the first
 * resource being set on the target.
 *
 * @param <R> The type of resource produced by the builder {@link Transition transitions} can handle.
 */
public interface TransitionFactory<R> {
    /**
     * This is called per load. Implementations may hand back a shared instance rather than a new
     * one.
     */
    Transition<R> create(DataSource dataSource, boolean isFirstResource);
}
