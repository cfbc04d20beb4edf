/*
 * Calls a listener once a deadline has passed, on the Handler of the thread that created the task.
 * schedule sets or moves the deadline and posts at most one callback. run re-posts itself until
 * the deadline is reached, and cancel zeroes the deadline so that a later run does nothing.
 */
package unnamed;

import android.os.Handler;

public class DelayedTask implements Runnable {
    private long deadline;
    private boolean scheduled;
    private boolean pending = false;
    private Handler handler = new Handler();
    private DelayedTaskListener listener;

    public void setListener(DelayedTaskListener listener) {
        this.listener = listener;
    }

    public void schedule(long timeoutMillis) {
        long now = System.currentTimeMillis();
        pending = true;
        this.deadline = now + timeoutMillis;
        // Only one callback stays posted. A later deadline still works because run re-posts
        // itself, but an earlier deadline waits for the callback already queued.
        if (!scheduled) {
            this.handler.postDelayed(this, this.deadline - now);
            scheduled = true;
        }
    }

    public void cancel() {
        deadline = 0;
        pending = false;
    }

    @Override
    public void run() {
        scheduled = false;
        if (deadline != 0) {
            long now = System.currentTimeMillis();
            if (deadline > now) {
                handler.postDelayed(this, Math.max(0, deadline - now));
                scheduled = true;
                return;
            }
            pending = false;
            if (listener != null) {
                listener.onResult(this);
            }
        }
    }

    public boolean isPending() {
        return this.pending;
    }
}
