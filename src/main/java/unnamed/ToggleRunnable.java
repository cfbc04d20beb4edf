package unnamed;

import com.qihoo360.minilauncher.Launcher;

/**
 * Runnable that toggles the workspace's open folder, always passing true.
 */
public class ToggleRunnable implements Runnable {
    public ToggleRunnable(Launcher launcher1) {
        super();
        launcher = launcher1;
    }

    public void run() {
        Launcher.getLauncherWorkspace(launcher).toggleOpenFolder(true);
    }

    final Launcher launcher;
}
