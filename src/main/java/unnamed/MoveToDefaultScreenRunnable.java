package unnamed;

import com.qihoo360.minilauncher.Launcher;

/**
 * Posted by the home key: scrolls the workspace back to its default page.
 */
public class MoveToDefaultScreenRunnable implements Runnable {
    final Launcher launcher;

    public MoveToDefaultScreenRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.getWorkspace().moveToDefaultScreen(true);
    }
}
