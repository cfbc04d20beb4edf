package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * Starts apps and tells whether something on the device answers an intent.
 */
public class AppLauncher {

    /**
     * True when an activity or a service on the device answers the intent.
     */
    public static boolean canLaunch(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        return !pm.queryIntentActivities(intent, 0).isEmpty()
                || !pm.queryIntentServices(intent, 0).isEmpty();
    }

    /**
     * Starts the activity in a task of its own; false, after telling the user, when none starts.
     */
    public static boolean launch(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityLauncher.startSafely(context, intent);
    }

    /**
     * Downloads a recommended app's package from url to apkPath on a thread of its own, telling
     * the user it started; once it is there and install is set, hands it to the package
     * installer. notifyId, icon, description and activityClass name the download to the user and
     * are not needed for the transfer itself.
     */
    public static void startDownload(final Context context, Bitmap icon, int notifyId, final String title,
            String description, final String apkPath, final String url, String name, String packageName,
            Class<?> activityClass, final boolean install) {
        ToastUtils.show(context, title);
        new Thread("app-download-" + packageName) {
            @Override
            public void run() {
                File file = new File(apkPath);
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                if (new HttpFetcher(context).download(url, null, file) && install) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    launch(context, intent);
                }
            }
        }.start();
    }
}
