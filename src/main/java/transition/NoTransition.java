package transition;

import load.DataSource;

/**
 * A trivial transition that displays the given resource without animation.
 */
public class NoTransition<R> implements Transition<R> {

    /**
     * One raw instance serves every resource type. The unchecked casts below hold only because
     * transition() never reads its arguments.
     */
    @SuppressWarnings("rawtypes")
    static final NoTransition<?> instance = new NoTransition();

    @SuppressWarnings("rawtypes")
    private static final TransitionFactory factory = new NoTransitionFactory();

    /**
     * Returns a {@link Transition} that does does nothing.
     * @param <R> The type of resource the target listens for.
     */
    @SuppressWarnings("unchecked")
    public static <R> Transition<R> noTransition() {
        return (Transition<R>) instance;
    }

    /**
     * Returns a factory that vends {@link Transition Transitions} that do nothing.
     * @param <R> The type of resource the factory can handle.
     */
    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> noTransitionFactory() {
        return (TransitionFactory<R>) factory;
    }

    /**
     * Produces the shared {@link NoTransition}.
     * @param <R> The type of the resource the adapter can display and the type of resource produced
     *            {@link Transition Transitions} can handle.
     */
    public static class NoTransitionFactory<R> implements TransitionFactory<R> {
        /**
         * Every call returns the shared instance. Neither the data source nor isFirstResource
         * changes the result.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> create(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NoTransition.instance;
        }
    }

    @Override
    public boolean transition(R current, TransitionTarget adapter) {
        // No animation runs and nothing is set on the adapter.
        return false;
    }
}
