/*
 * Resets the drag state of the launcher's open folder, and does nothing when no folder is open.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;

public class LauncherTaskRunnable implements Runnable {
    public LauncherTaskRunnable(Launcher launcher1) {
        super();
        launcher = launcher1;
    }

    public void run() {
        if (launcher.getOpenFolder() != null) {
            launcher.getOpenFolder().resetDrag();
        }
    }

    final Launcher launcher;
}
