package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
     * Downloads an app's APK to savePath on a thread of its own. While it runs, notification
     * notifyId shows title and description and opens activityClass when touched; it goes away when
     * the download ends. With install set, the package installer opens the file once it has
     * arrived. listener, when not null, hears how the download went.
     */
    public static void downloadApk(Context context, final DownloadTaskListener listener, final int notifyId,
            String title, String description, String savePath, String url, String appName,
            String packageName, Class<?> activityClass, boolean install) {
        final NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            PendingIntent open = PendingIntent.getActivity(context, notifyId,
                    new Intent(context, activityClass), PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setTicker(appName)
                    .setContentIntent(open)
                    .setOngoing(true)
                    .build();
            nm.notify(notifyId, notification);
        }
        final File file = new File(savePath);
        DownloadTask task = new DownloadTask(context, packageName, file, url, null,
                new DefaultDownloadFactory(), new DownloadTaskListener() {
            @Override
            public void onSuccess() {
                cancelNotification();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode) {
                cancelNotification();
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }

            @Override
            public void onCancel() {
                cancelNotification();
                if (listener != null) {
                    listener.onCancel();
                }
            }

            private void cancelNotification() {
                if (nm != null) {
                    nm.cancel(notifyId);
                }
            }
        });
        if (install) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            task.setIntent(installIntent);
        }
        task.start();
    }
}
