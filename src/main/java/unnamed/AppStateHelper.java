package unnamed;

import com.qihoo360.minilauncher.Launcher;

/**
 * Brings the process-wide state in AppConfig up to date when the launcher starts or comes back to
 * the front (home pressed): a touch that began before it went away has ended, and the status bar
 * may have changed while another app was shown.
 */
public class AppStateHelper {

    public static void refresh(Launcher launcher) {
        AppConfig.touching = false;
        AppConfig.statusBarHeight = DeviceUtils.getTopInset(launcher);
    }
}
