/*
 * Runs one queued IdleTaskQueue task per message or idle callback. It takes the first task under
 * the queue lock, runs it without holding the lock, and then asks the owner, under the lock, to
 * dispatch the next.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

class LauncherTaskHandler extends Handler
  implements MessageQueue.IdleHandler
{
  final IdleTaskQueue owner;

  LauncherTaskHandler(IdleTaskQueue idletaskqueue)
  {
    super();
    owner = idletaskqueue;
  }

  @Override
  public void handleMessage(Message message)
  {
    Runnable task;
LinkedList l;
    synchronized(owner.pending)
    {
      if (owner.pending.size() == 0)
      {
        return;
      }
      task = (Runnable)owner.pending.removeFirst();
    }
task.run();
    l = owner.pending;
    synchronized(l)
    {
      owner.dispatchNext();
    }
  }

  @Override
  public boolean queueIdle()
  {
    handleMessage(null);
    // Returning false removes this idle handler after one call.
    return false;
  }
}
