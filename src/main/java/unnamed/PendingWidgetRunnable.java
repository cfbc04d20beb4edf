package unnamed;

import com.qihoo360.minilauncher.Launcher;

/**
 * Posted after the workspace was sent to the page that has room for a widget. The widget is
 * placed once that page is the current one; while the desktop still scrolls there, it waits.
 */
public class PendingWidgetRunnable implements Runnable {
    final Launcher launcher;
    final int screen;
    final WidgetDescriptor descriptor;

    public PendingWidgetRunnable(Launcher launcher, int screen, WidgetDescriptor descriptor) {
        this.launcher = launcher;
        this.screen = screen;
        this.descriptor = descriptor;
    }

    @Override
    public void run() {
        if (launcher.getWorkspace().getCurrentScreen() == screen) {
            Launcher.placePendingWidget(launcher, descriptor, null);
        } else if (launcher.getWorkspace().isPageMoving()) {
            launcher.getWorkspace().postDelayed(this, 100L);
        }
    }
}
