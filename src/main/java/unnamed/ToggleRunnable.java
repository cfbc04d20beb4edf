package unnamed;

import com.qihoo360.minilauncher.Launcher;

/**
 * Runnable that closes the open folder, animated.
 */
public class ToggleRunnable implements Runnable {
    public ToggleRunnable(Launcher launcher1) {
        super();
        launcher = launcher1;
    }

    public void run() {
        launcher.closeOpenFolder(true);
    }

    final Launcher launcher;
}
