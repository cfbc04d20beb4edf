package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared across the launcher: going back to (or restarting) the launcher, storage and
 * package checks, drawable decoding, reflection on framework fields and drag geometry.
 */
public class MathUtils {

    private static final String TAG = "Launcher.MathUtils";

    /** Orders titles by the rules of the default locale. */
    public static final Collator collator = Collator.getInstance();

    // ---- launcher ----

    /**
     * Brings the launcher to the front. A non-null flag is handed to the launcher as
     * the "flag" extra (1 exit, 2 restart, 4 reload, 6 wallpaper changed, 11/14 default check).
     */
    public static void backToLauncher(Context context, Integer flag) {
        Intent intent = homeIntent(context);
        if (flag != null) {
            intent.putExtra("flag", flag.intValue());
        }
        context.startActivity(intent);
    }

    public static void finishWithResult(Context activity, int flag) {
        backToLauncher(activity, flag);
    }

    public static void openPage(Context context, Integer flag) {
        backToLauncher(context, flag);
    }

    public static void sendEvent(Context context, int flag) {
        backToLauncher(context, flag);
    }

    /**
     * Asks the launcher to leave: with restart it comes back at once (flag 2), else it only
     * exits (flag 1).
     */
    public static void restartLauncher(Context context, boolean restart) {
        backToLauncher(context, restart ? 2 : 1);
    }

    /** A new font is read when the launcher starts, so applying one restarts it. */
    public static void notifyApplied(Context context, boolean restart) {
        restartLauncher(context, restart);
    }

    public static void notifyChanged(Context context, boolean restart) {
        restartLauncher(context, restart);
    }

    /**
     * Ends this process and has the launcher started again a moment later.
     */
    public static void restart(Context context) {
        PendingIntent pending = PendingIntent.getActivity(context, 0, homeIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, pending);
        Process.killProcess(Process.myPid());
    }

    private static Intent homeIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Named outright: the package has a second HOME activity (MockedHomeActivity).
        intent.setClassName(context.getPackageName(), "com.qihoo360.minilauncher.Launcher");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The activity that HOME opens now; null when the user has not chosen one. */
    public static ResolveInfo getDefaultHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // The chooser ("android") answers while there is no default.
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info;
    }

    public static boolean isTopActivity(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return activityClass.getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /** Messages for an activity that is finishing are of no use any more. */
    public static boolean shouldIgnore(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public static Message obtainMessage(Handler handler, int what, Bundle data, Object obj) {
        Message msg = Message.obtain(handler, what, obj);
        if (data != null) {
            msg.setData(data);
        }
        return msg;
    }

    // ---- storage ----

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageWritable() {
        return isExternalStorageWritable();
    }

    /** Mounted, read-only included. */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static void showNoStorageDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.global_sdcardmissing_dialog_title)
                .setMessage(R.string.global_sdcardmissing_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showStorageUnavailable(Activity activity) {
        showNoStorageDialog(activity);
    }

    public static void notifyStorageUnavailable(Activity activity) {
        showNoStorageDialog(activity);
    }

    /** Where the app store's shortcut keeps the APK it downloads. */
    public static String getStorePath() {
        return StorageUtils.resolvePath("com.qihoo.appstore.apk");
    }

    /**
     * Downloads are saved on external storage. From API 33 the write permission is never granted
     * and no longer asked for, so there is nothing to wait for.
     */
    public static boolean isPermissionGranted() {
        return Build.VERSION.SDK_INT >= 33
                || App.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity) {
        activity.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
    }

    // ---- packages ----

    public static boolean isPackageInstalled(String packageName) {
        try {
            App.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Theme APKs are recognised by their package prefix. */
    public static boolean isThemePackage(String packageName) {
        return packageName != null && (packageName.startsWith("com.hola.launcher.theme.")
                || packageName.startsWith("com.qihoo360.launcher.theme."));
    }

    public static boolean isPackageAvailable(String packageName) {
        return isThemePackage(packageName);
    }

    /** The launcher itself gets no app icon and is never recommended. */
    public static boolean isValidPackage(String packageName) {
        return App.getContext().getPackageName().equals(packageName);
    }

    public static boolean isPackageExcluded(String packageName) {
        return isValidPackage(packageName);
    }

    /**
     * Installed from Google Play: Play brings the updates, so the app's own update check is off,
     * and shares link to the app's Play page.
     */
    public static boolean isUpdateDisabled() {
        Context context = App.getContext();
        try {
            return "com.android.vending".equals(
                    context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean getShareTargets() {
        return isUpdateDisabled();
    }

    /** When the package was installed or last updated; 0 when unknown. */
    public static long getInstallTime(ResolveInfo info) {
        try {
            return App.getContext().getPackageManager()
                    .getPackageInfo(info.activityInfo.packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The "storage" value of an app: 1 when it is installed on external storage, else 0. */
    public static int getFlags(ResolveInfo info) {
        return (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 ? 1 : 0;
    }

    public static AssetManager getPackageAssets(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        return context.createPackageContext(packageName, 0).getAssets();
    }

    // ---- text ----

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** The default locale as language_COUNTRY, for example "zh_CN". */
    public static String getLocaleName(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.toString();
    }

    /** Server URLs may carry spaces and stray blanks around them. */
    public static String fixUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }

    // ---- drawables ----

    /**
     * Decodes an image file of a drawable-hdpi folder for this screen's density.
     */
    public static Drawable decodeFile(Context context, String path, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        options.inDensity = DisplayMetrics.DENSITY_HIGH;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * A bitmap resource is decoded on its own (mutable if asked); any other drawable comes from
     * the resources.
     */
    public static Drawable decodeResource(Context context, Resources res, int resId, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        Drawable drawable = res.getDrawable(resId, null);
        return mutable && drawable != null ? drawable.mutate() : drawable;
    }

    /** Frees what the collector can before a retry after OutOfMemoryError. */
    public static void releaseMemory() {
        System.gc();
        System.runFinalization();
        System.gc();
    }

    // ---- reflection ----

    /** The field's value (static when obj is null), or null when it cannot be read. */
    public static Object getFieldValue(Object obj, Class<?> cls, String name) {
        Field field = ReflectUtils.getField(cls, name);
        return field == null ? null : ReflectUtils.getFieldValue(obj, field);
    }

    /** True when the field was set. */
    public static boolean setFieldValue(Object obj, Class<?> cls, String name, Object value) {
        Field field = ReflectUtils.getField(cls, name);
        if (field == null) {
            return false;
        }
        try {
            field.setAccessible(true);
            field.set(obj, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The framework keeps the wallpaper behind a hidden service interface. */
    public static boolean isCompatibleDevice() {
        try {
            WallpaperManager.class.getMethod("getIWallpaperManager");
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public static boolean isFeatureAvailable() {
        return WallpaperManager.getInstance(App.getContext()).isWallpaperSupported();
    }

    // ---- geometry ----

    /** Maps a coordinate as the workspace's scale about center does. */
    public static float scaleAround(float value, float center, float scale) {
        return center + (value - center) * scale;
    }

    /** Reverses scaleAround. */
    public static float unscaleAround(float value, float center, float scale) {
        return center + (value - center) / scale;
    }

    // ---- errors ----

    public static void handleException(Throwable e) {
        Log.e(TAG, "Unexpected error", e);
    }

    public static void logError(Throwable e) {
        handleException(e);
    }
}
