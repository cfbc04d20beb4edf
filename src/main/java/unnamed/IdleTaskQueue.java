/*
 * Runs queued tasks one after another on the looper of the thread that builds the queue. A
 * WrappedRunnable at the head is started through the message queue's idle handler, and any other
 * task through a message to the same handler.
 */
package unnamed;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleTaskQueue
{

    /**
     * Each access happens inside synchronized(pending); the head is the task that runs next.
     */
    LinkedList<Runnable> pending;
    private LauncherTaskHandler idleHandler;
    private MessageQueue queue;

    public IdleTaskQueue()
    {

        pending = new LinkedList<Runnable>();
        queue = Looper.myQueue();
        idleHandler = new LauncherTaskHandler(this);
    }

    public void post(Runnable task)
    {
        synchronized (pending)
        {
            pending.add(task);
            // Only a post into an empty list starts dispatch. Later tasks wait until dispatchNext
            // is called again.
            if (pending.size() == 1)
            {
                dispatchNext();
            }
        }
    }

    void dispatchNext()
    {
        if (pending.size() > 0)
        {
            Runnable task = pending.getFirst();
            // WrappedRunnable heads wait until the looper is idle; others go out as message 1 at
            // once.
            if (task instanceof WrappedRunnable)
            {
                queue.addIdleHandler(idleHandler);
            }
            else
            {
                idleHandler.sendEmptyMessage(1);
            }
        }
    }
}
