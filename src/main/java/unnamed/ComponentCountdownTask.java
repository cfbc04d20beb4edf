/*
 * Timer task that ages the launcher's per-component launch records. Each run lowers every record's
 * counter by one under the map's lock and drops records that reach zero. Once the map is empty, it
 * cancels the launcher's shared timer and clears it.
 */
package unnamed;

import android.content.ComponentName;

import com.qihoo360.minilauncher.Launcher;

import java.util.Iterator;
import java.util.TimerTask;

public class ComponentCountdownTask extends TimerTask {
  final Launcher launcher;

  public ComponentCountdownTask (Launcher launcher1)
  {
    super();
    launcher = launcher1;
  }

  @Override
  public void run()
  {
    prune();
  }

  // Counts down every tracked component and drops the ones that reach zero;
  // once nothing is tracked any more the timer is cancelled.
  void prune()
  {
    // The emptiness test runs before the lock is taken. Setting the timer to null afterwards makes
    // getTimer report that no timer is running.
    if (Launcher.getLaunchRecords(launcher).isEmpty())
    {
      if (Launcher.getTimer(launcher) != null)
      {
        Launcher.getTimer(launcher).cancel();
        Launcher.setTimer(launcher, null);
      }
      return;
    }
synchronized(Launcher.getLaunchRecords(launcher))
    {
      Iterator iterator1 = Launcher.getLaunchRecords(launcher).keySet().iterator();
      do
      {
        if (!iterator1.hasNext())
        {
          break;
        }
        ComponentName componentName = (ComponentName)iterator1.next();
        // A record at 3 becomes 2, then 1, then 0, and is removed on the third run. Removal goes
        // through the iterator so the key-set walk stays valid.
        int i1 = ((IndexedValue)Launcher.getLaunchRecords(launcher).get(componentName)).index - 1;
        ((IndexedValue)Launcher.getLaunchRecords(launcher).get(componentName)).index = i1;
        if (i1 > 0)
        {
          continue;
        }
        iterator1.remove();
      } while (true);
    }
  }
}
