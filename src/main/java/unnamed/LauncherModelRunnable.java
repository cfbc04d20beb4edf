/*
 * Reloads the launcher's model, which it gets through Launcher.getLauncherModel, when posted or
 * run.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;

public class LauncherModelRunnable implements Runnable {
    public LauncherModelRunnable(Launcher launcher1) {
        super();
        launcher = launcher1;
    }

    public void run() {
        Launcher.getLauncherModel(launcher).reload();
    }

    final Launcher launcher;
}
