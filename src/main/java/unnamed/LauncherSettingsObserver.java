/*
 * Restarts the launcher's widget host whenever the observed content changes.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.qihoo360.minilauncher.Launcher;

public class LauncherSettingsObserver extends ContentObserver {

    final Launcher launcher;

    public LauncherSettingsObserver(Launcher launcher) {
        // The Handler binds to the Looper of the thread that constructs this observer, so onChange
        // runs on that thread.
        super(new Handler());
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        Launcher.restartWidgetHost(this.launcher);
    }

}
