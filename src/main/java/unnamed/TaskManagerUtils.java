package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for the memory cleanup; task, whitelist and lastMemory are shared process-wide.
 */
public class TaskManagerUtils {

    /**
     * Only one cleanup runs at a time.
     */
    private static MemoryCleanTask task = null;
    private static Set<String> whitelist;

    /**
     * Free memory before the last cleanup, or -1 before the first one; MemoryCleanTask reads and
     * updates it.
     */
    static long lastMemory = -1L;

    public static boolean isDefaultLauncher(Context context) {
        ResolveInfo ri = MathUtils.getDefaultHome(context.getApplicationContext());

        if (ri == null) {
            return false;
        }

        // True only when this launcher's own package resolves as the home activity.
        return "com.qihoo360.minilauncher".equals(ri.activityInfo.applicationInfo.packageName);
    }

    public static void killIfNotProtected(Context context, ActivityManager activityManager, PackageInfo p,
            List<String> hosts, String pkgName, boolean checkSystemApp) {
        // Packages in the user whitelist are never killed when checkSystemApp is true.
        if(checkSystemApp && isProtected(context, pkgName)) {
            return;
        }
        if (p.applicationInfo.flags >= 10000) {
            // Home apps passed in hosts are never killed.
            if (null == hosts || !hosts.contains(pkgName))
                activityManager.killBackgroundProcesses(pkgName);

        }
    }

    /**
     * Packages of every activity that answers HOME, so a cleanup leaves the home apps running.
     */
    public static List<String> getHomePackages(Context context) {
        List<String> packages = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                if (info.activityInfo != null && !packages.contains(info.activityInfo.packageName)) {
                    packages.add(info.activityInfo.packageName);
                }
            }
        }
        return packages;
    }

    public static void startCleanup(Context context) {
        // A request made while a cleanup is still running is ignored instead of queued.
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            task = new MemoryCleanTask();
            task.execute(context.getApplicationContext());
        }
    }

    public static boolean isProtected(Context context, String packageName) {
        // The whitelist is loaded once and cached; later preference changes are not picked up
        // here.
        if (whitelist == null) {
            whitelist = LauncherPrefs.getTaskWhiteList(context);
        }
        return whitelist.contains(packageName);
    }

    public static void showCleanupToast(Context context, long current, long memoryInc) {
        View mTipsView = LayoutInflater.from(context).inflate(R.layout.taskmanager_toast, null);

        TextView txt1 = (TextView) mTipsView.findViewById(R.id.toast_txt1);
        TextView txt2 = (TextView) mTipsView.findViewById(R.id.toast_txt2);

        // For example, current 200 and memoryInc 600 give 200 * 100 / 400 = 50; when current is at
        // least memoryInc the result is fixed at 50.
        float percent = current >= memoryInc ? 50 : (current * 100.0f / (memoryInc - current));

        // Nothing freed, so the no-process text is shown instead of a size.
        if (current <= 0 || percent <= 0) {
            txt1.setText(R.string.taskmanager_cleanup_nonprocess_toast1);
            txt2.setText(R.string.taskmanager_cleanup_nonprocess_toast2);
        } else {
            // The freed size is inserted as bold colored HTML into the localized string.
            txt1.setText(Html.fromHtml(String.format(
                    context.getString(R.string.taskmanager_cleanup_complete_toast1),
                    "<b><font color=\"#00aeff\">" + formatSize(current) + "</font></b>")));
            txt2.setText(context.getString(R.string.taskmanager_cleanup_complete_toast2,
                    Math.round(percent) + "%"));
        }

        final Toast mToast = new Toast(context);

        mToast.setView(mTipsView);
        // Shown at the top center, 24 dp below the edge.
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, IconLoader.dpToPx(context, 24));
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    private static String formatSize(long size) {
        // sizes above 1 GB use the first format
        return AppUtils.formatBytes(size, size > 1073741824L ? AppUtils.FORMAT_GB : AppUtils.FORMAT_MB);
    }

}
