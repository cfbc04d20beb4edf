package unnamed;

import android.os.Handler;

import java.util.LinkedList;

/**
 * Runs queued tasks one at a time, in the order they were queued, on a worker thread of its own,
 * and posts each result to the handler's thread. A cancelled task is dropped if it has not run
 * yet and never gets its result.
 */
public class TaskQueue {
    private final Handler handler;
    private final LinkedList<AsyncTaskBase> pending = new LinkedList<AsyncTaskBase>();
    private Thread worker;
    private AsyncTaskBase running;
    private boolean shutdown;

    public TaskQueue(Handler handler) {
        this.handler = handler;
    }

    public synchronized void enqueue(AsyncTaskBase task) {
        if (shutdown) {
            return;
        }
        task.cancelled = false;
        pending.remove(task);
        pending.addLast(task);
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    runPending();
                }
            }, "TaskQueue");
            worker.start();
        }
        notifyAll();
    }

    public synchronized void cancel(AsyncTaskBase task) {
        task.cancelled = true;
        pending.remove(task);
    }

    /**
     * Drops the tasks still waiting and stops the worker; the task it is running gives no result,
     * and later tasks are not taken.
     */
    public synchronized void shutdown() {
        shutdown = true;
        if (running != null) {
            running.cancelled = true;
        }
        for (AsyncTaskBase task : pending) {
            task.cancelled = true;
        }
        pending.clear();
        notifyAll();
    }

    private synchronized AsyncTaskBase next() throws InterruptedException {
        while (pending.isEmpty() && !shutdown) {
            wait();
        }
        running = shutdown ? null : pending.removeFirst();
        return running;
    }

    @SuppressWarnings("unchecked")
    private void runPending() {
        try {
            AsyncTaskBase task;
            while ((task = next()) != null) {
                final AsyncTaskBase done = task;
                final Object result;
                try {
                    result = done.convert(done.getInput());
                } catch (RuntimeException e) {
                    // A task that fails gives no result; the ones after it still run.
                    continue;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done.cancelled) {
                            done.onResult(result);
                        }
                    }
                });
            }
        } catch (InterruptedException e) {
        }
    }
}
