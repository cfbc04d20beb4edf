package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Answers whether a store theme is already on the device (a theme APK with that package, or an
 * unpacked zip theme with that code) and whether the store offers a newer version of it.
 */
public class ThemeInstallChecker {

    public static final ThemeInstallChecker INSTANCE = new ThemeInstallChecker();

    public boolean isInstalled(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return BaseTheme.findTheme(context, code) != null;
    }

    /**
     * True when the theme on the device is older than versionCode. versionName is the store's
     * name for that version and is not compared.
     */
    public boolean hasNewVersion(Context context, String code, int versionCode, String versionName) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        BaseTheme theme = BaseTheme.findTheme(context, code);
        return theme != null && theme.getVersionCode() < versionCode;
    }
}
