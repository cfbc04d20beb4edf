package unnamed;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.widget.WidgetView;

public class LauncherResumeRunnable implements Runnable {

    final Launcher launcher;

    public LauncherResumeRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * The widget helper resumes first, and refresh is skipped while the launcher is still starting
     * up. App list updates and the daily refresh of the folders' recommended apps are skipped in
     * edit mode or while paused.
     */
    @Override
    public void run() {
        Launcher.getWidgetHost(launcher).resume();

        if (!launcher.mStartingUp) {
            Launcher.getWidgetHost(launcher).refresh();
        }

        // Each widget's onResume runs after the helper has resumed.
        int count = Launcher.getWidgetList(launcher).size();
        for (int i = 0; i < count; i++) {
            ((WidgetView) Launcher.getWidgetList(launcher).get(i)).onResume();
        }

        if ((!launcher.getWorkspace().isInEditMode())
                && (!Launcher.isLauncherPaused(launcher))) {
            Launcher.getAppsManager(launcher).checkForUpdate();
            launcher.getRecommendController().refreshRecommendations(launcher);
        }

        UserActivator.confirmUser(launcher.getApplicationContext());
    }

}
