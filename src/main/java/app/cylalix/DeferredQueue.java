package app.cylalix;

import java.util.ArrayList;
import java.util.List;

/** Calls made before an ad session has started, replayed in order once it has. */
public final class DeferredQueue {
    public final List<Runnable> tasks = new ArrayList<>();

    /** Runs the queued calls in order and empties the queue. */
    public void runAll() {
        List<Runnable> queued = new ArrayList<>(tasks);
        tasks.clear();
        for (Runnable task : queued) {
            task.run();
        }
    }
}
