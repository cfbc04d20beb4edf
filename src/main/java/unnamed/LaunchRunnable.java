/*
 * Launches a shortcut later from a LaunchInfo, passing its intent, bounds, view and the view's
 * container.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;

public class LaunchRunnable implements Runnable {
    final LaunchInfo source;

    public LaunchRunnable(LaunchInfo launchinfo) {
        super();
        source = launchinfo;
    }

    public void run() {
        Launcher.launchShortcut(source.intent, source.bounds, source.view, source.view.getContainer());
    }
}
