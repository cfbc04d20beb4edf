package unnamed;

import android.content.Context;

/**
 * The online theme cell's checker: whether a store theme is on the device and whether the store
 * offers a newer version of it, answered by InstalledItemChecker.THEME.
 */
public class ThemeInstallChecker {

    public static final ThemeInstallChecker INSTANCE = new ThemeInstallChecker();

    public boolean isInstalled(Context context, String code) {
        return InstalledItemChecker.THEME.checkPermission(context, code);
    }

    /** True when the theme on the device is older than versionCode. */
    public boolean hasNewVersion(Context context, String code, int versionCode, String versionName) {
        return InstalledItemChecker.THEME.checkVersionPermission(context, code, versionCode, versionName);
    }
}
