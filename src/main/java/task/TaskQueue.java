/*
 * Runs BaseTasks one at a time, in the order they were enqueued. enqueue makes the queue the
 * task's listener and starts the task at once if none is running. When a task finishes,
 * onTaskFinished clears current and starts the next task. The executor has one thread, which backs
 * this serial order.
 */
package task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements BaseTask.Listener {
    private final ArrayDeque<BaseTask> queue = new ArrayDeque<>();
    private final ThreadPoolExecutor executor;
    private final BlockingQueue<Runnable> pending = new LinkedBlockingQueue<>();
    private BaseTask current = null;

    public TaskQueue() {
        executor = new ThreadPoolExecutor(1,1, 1, TimeUnit.SECONDS, pending);
    }

    private void runNext() {
        current = queue.poll();
        if (current != null) {
            current.executeOn(executor);
        }
        
    }

    @Override
    public void onTaskFinished(BaseTask task) {
        current = null;
        runNext();
    }

    public void enqueue(BaseTask task) {
        task.setListener(this);
        queue.add(task);
        if (current == null) {
            runNext();
        }
    }
}
