/*
 * Pauses the launcher's widget host first, then calls onPause on every entry of its widget list,
 * each of which must be a WidgetView.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.widget.WidgetView;

public class LauncherPauseRunnable implements Runnable {

    final Launcher launcher;

    public LauncherPauseRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Launcher.getWidgetHost(launcher).pause();

        int count = Launcher.getWidgetList(launcher).size();
        for (int i = 0; i < count; i++) {
            ((WidgetView) Launcher.getWidgetList(launcher).get(i)).onPause();
        }
    }

}
