package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.animation.Animation;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.Launcher;

public class AppUtils
{

    /**
     * Only whether the lookup succeeds is used. The GET_ACTIVITIES flag just makes the lookup load
     * more than needed.
     */
    public static boolean isPackageInstalled(Context context, String name)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }

        return true;
    }

    public static void startIntent(Context context, Intent intent)
    {
        // A Launcher context goes through its own safe start. Other contexts may not be activities
        // and need FLAG_ACTIVITY_NEW_TASK to start one.
        if (context instanceof Launcher)
        {
            ((Launcher)context).startActivitySafely(intent, null);
        }
        else
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            boolean started = unnamed.ActivityLauncher.startSafely(context, intent);
            // Launches are recorded only when the start succeeded. The application context must be
            // an App, or the cast throws.
            if (started)
            {
                ((App)context.getApplicationContext())
                        .getLauncherModel().removeShortcut(intent);
            }
        }
    }

    public static boolean openMarketIfAvailable(Context context,
            String pkg)
    {
        // Returns false and does nothing when market support is unavailable.
        if (MarketSupport.isAvailable())
        {
            AppUtils.openMarket(context, pkg);
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void openMarket(Context context, String pkg)
    {
        // Setting the package restricts the intent to the store app, so no chooser appears.
        if (PackageUtils.isAppInstalled(context, "com.android.vending"))
        {
            final Uri marketUri = Uri.parse("market://details?id=" + pkg);
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    marketUri);

            marketIntent.setPackage("com.android.vending");
            try
            {
                // Any failure to start the store falls through to opening the web page instead.
                context.startActivity(marketIntent);
                return;
            }
            catch (Exception e)
            {
                // Do nothing, we'll open a regular web browser.
            }
        }

        // No new-task flag is needed here, because startIntent adds one itself for non-launcher
        // contexts.
        AppUtils.openUrl(context, "https://play.google.com/store/apps/details?id=" + pkg, false, false);
    }

    public static void openUrl(Context context, String url,
            boolean newTask, boolean clearTop)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        // Passes this app's package name as the browser application id extra.
        intent.putExtra(
                "com.android.browser.application_id",
                context.getPackageName());
        if (newTask)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (clearTop)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        AppUtils.startIntent(context, intent);
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getVersionCode(Context ctx, String pkgName)
    {
        int code = 0;

        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);

            code = pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Ignoring
        }

        return code;
    }

    /**
     * The fallback order is versionName, then versionCode as text, then "1.0.0". For example, a
     * null name with code 42 gives "42", and an uninstalled package gives "1.0.0".
     */
    public static String getVersionName(Context ctx, String pkgName)
    {
        String name = "1.0.0";

        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            name = pi.versionName;
            int code = pi.versionCode;

            if (name == null)
            {
                if (code != 0)
                {
                    name = String.valueOf(code);
                }
                else
                {
                    name = "1.0.0";
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Ignoring
        }

        return name;
    }

    /**
     * Reads a home layout size written as rows "x" columns ("4x5": 4 rows of 5 cells) into
     * {rows, columns}.
     */
    public static int[] parseLayoutSize(String size)
    {
        String[] parts = size.trim().split("x");
        return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
    }

    /**
     * Lets a repeating animation finish its current run and stop there.
     */
    public static void stopAnimation(Animation animation)
    {
        animation.setRepeatCount(0);
    }

    /** Shows a size in gigabytes, two decimals. */
    public static final String FORMAT_GB = "%.2fGB";
    /** Shows a size in megabytes, whole. */
    public static final String FORMAT_MB = "%.0fMB";

    /**
     * Writes a byte count with one of the FORMAT_ patterns, in the unit the pattern names.
     */
    public static String formatBytes(long bytes, String format)
    {
        double unit = format.endsWith("GB") ? 1073741824d : 1048576d;
        return String.format(java.util.Locale.US, format, bytes / unit);
    }

    /** Writes a size given in kilobytes: whole KB below one megabyte, else MB with one decimal. */
    public static String formatSize(long kb)
    {
        if (kb < 1024L)
            return kb + "KB";
        return String.format(java.util.Locale.US, "%.1fMB", kb / 1024d);
    }

    /** A display name for a listed item: trimmed, line breaks as spaces; null gives "". */
    public static String formatName(String name)
    {
        return name == null ? "" : name.replace('\r', ' ').replace('\n', ' ').trim();
    }

    /**
     * The browser that opens web pages by default; null when none is set and the system would ask.
     */
    public static ResolveInfo getDefaultBrowserInfo(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName) ? null : info;
    }

    /** Whether a backup archive is there to restore from. */
    public static boolean isBackupFileAvailable() {
        return LauncherBackup.getInstance(App.getContext()).getBackupFile().exists();
    }

    /**
     * After a restore: the restored desktop and settings are read when the launcher starts, so
     * the launcher is restarted.
     */
    public static void refreshBackupUi(android.app.Activity activity) {
        MathUtils.restartLauncher(activity, true);
    }
}
