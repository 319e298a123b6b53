/*
 * A single shared set of views under measurement, locked on each add and remove; a view added
 * twice is kept once, at its first position.
 */
package registry;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

import tracking.TrackedView;

/** The views being measured, in the order they were added. */
public final class TrackedViewRegistry {
    private static final TrackedViewRegistry INSTANCE = new TrackedViewRegistry();
    private final Collection<TrackedView> trackedViews = Collections.synchronizedSet(new LinkedHashSet<>());

    public static TrackedViewRegistry getInstance() {
        return INSTANCE;
    }

    public void add(TrackedView view) {
        trackedViews.add(view);
    }

    public void remove(TrackedView view) {
        trackedViews.remove(view);
    }

    /**
     * Callers get a live read-only view rather than a copy, so later changes show through it.
     */
    public Collection<TrackedView> getTrackedViews() {
        return Collections.unmodifiableCollection(trackedViews);
    }
}
