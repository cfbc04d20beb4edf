/*
 * Single background thread that runs queued Runnables one at a time in FIFO order. The task queue
 * doubles as the lock and wait monitor. Once the loop sees the quit flag it returns, and tasks
 * still queued are never run.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

public class RunnableQueueThread extends Thread {
    Queue<Runnable> tasks = new LinkedList<>();
    private boolean quit = false;

    RunnableQueueThread() {
    }

    public void quit() {
        this.quit = true;
        synchronized (this.tasks) {
            this.tasks.notify();
        }
    }

    public void enqueue(Runnable task) {
        synchronized (this.tasks) {
            // Identity check: a task object that is already waiting is not queued twice, so
            // repeated requests collapse until it is polled.
            for (Runnable r : this.tasks) {
                if (r == task) {
                    return;
                }
            }
            this.tasks.add(task);
            this.tasks.notifyAll();
        }
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            synchronized (this.tasks) {
                if (this.quit) {
                    return;
                } else if (this.tasks.isEmpty()) {
                    try {
                        this.tasks.wait();
                    } catch (InterruptedException e) {
                    }
                    continue;
                } else {
                    task = this.tasks.poll();
                }
            }
            if (task != null) {
                // Exceptions from a task are swallowed, so one failing job does not end the
                // thread.
                try {
                    task.run();
                } catch (Exception e2) {
                }
            }
        }
    }
}
