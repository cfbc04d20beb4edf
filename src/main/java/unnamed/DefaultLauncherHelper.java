package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.support.defaultlauncher.MockedHomeActivity;

/**
 * Makes this launcher the default home, or stops it being one.
 * <p>
 * The system asks which home to use only while no home is preferred. When another home is
 * preferred, its app details page opens so the user can clear its defaults. Otherwise
 * MockedHomeActivity, a second home of ours, is switched on for a moment: a new home makes the
 * system forget any half-made choice, so pressing home brings up the chooser.
 */
public class DefaultLauncherHelper {
    private static final String PACKAGE = "com.qihoo360.minilauncher";

    /**
     * Nothing happens when this launcher already is the default home.
     */
    public static void setDefaultLauncher(Context context, boolean setDefault) {
        if (!setDefault) {
            context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
            return;
        }
        ResolveInfo home = resolveHome(context);
        String homePackage = home == null || home.activityInfo == null ? null : home.activityInfo.packageName;
        if (PACKAGE.equals(homePackage)) {
            return;
        }
        if (homePackage != null && !"android".equals(homePackage)) {
            openAppDetails(context, homePackage);
            return;
        }
        PackageManager pm = context.getPackageManager();
        ComponentName mocked = new ComponentName(context, MockedHomeActivity.class);
        pm.setComponentEnabledSetting(mocked, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startSafely(context, intent);
        pm.setComponentEnabledSetting(mocked, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Clears the current default home: ours directly, another app's through its details page.
     */
    public static void clearPreferredActivities(Activity activity) {
        ResolveInfo home = resolveHome(activity);
        String homePackage = home == null || home.activityInfo == null ? null : home.activityInfo.packageName;
        if (homePackage == null || "android".equals(homePackage)) {
            return;
        }
        if (homePackage.equals(activity.getPackageName())) {
            activity.getPackageManager().clearPackagePreferredActivities(homePackage);
        } else {
            openAppDetails(activity, homePackage);
        }
    }

    public static void checkDefault(Context context) {
        checkDefault(context, true);
    }

    /**
     * Asks to become the default home when this launcher isn't. showResult toasts the outcome of
     * an earlier attempt.
     */
    public static void checkDefault(Context context, boolean showResult) {
        ResolveInfo home = resolveHome(context);
        if (home != null && home.activityInfo != null && PACKAGE.equals(home.activityInfo.packageName)) {
            if (showResult) {
                Toast.makeText(context, R.string.set_default_launcher_success, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (showResult) {
            Toast.makeText(context, R.string.settings_default_launcher_failed, Toast.LENGTH_SHORT).show();
        }
        setDefaultLauncher(context, true);
    }

    private static ResolveInfo resolveHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    private static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startSafely(context, intent);
    }
}
