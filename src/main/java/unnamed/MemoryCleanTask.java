/*
 * Background task that records free memory, then passes every installed package to
 * TaskManagerUtils.killIfNotProtected. Afterwards it broadcasts a refresh intent with memory
 * figures from onPostExecute. When TaskManagerUtils.isDefaultLauncher holds, the home packages are
 * fetched once and passed with each package; otherwise null is passed. The shared static
 * TaskManagerUtils.lastMemory is read before and after cleaning to compute how much memory was
 * freed.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

class MemoryCleanTask extends AsyncTask<Context, Integer, Context> {
    /**
     * Static, so it is shared by all task instances. It holds the package most recently handed to
     * killIfNotProtected.
     */
    private static String lastPackageName;

    /**
     * Cached across instances; -1 means the total has not been read yet.
     */
    private static long totalMemory = -1L;

    protected Context cleanMemory(Context... context) {
        // Baseline taken before any package is processed; the broadcast later measures the freed
        // amount against it.
        TaskManagerUtils.lastMemory = DeviceIdUtils.getFreeMemory(context[0]);

        try {
            PackageManager pm = context[0].getPackageManager();
            ActivityManager activityManager = (ActivityManager) context[0]
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<PackageInfo> infos = pm.getInstalledPackages(0);
            int size = infos.size();
            List<String> defaultHomes = null;
            if (TaskManagerUtils.isDefaultLauncher(context[0])) {
                defaultHomes = TaskManagerUtils.getHomePackages(context[0]);
            }

            for (int i = 0; i < size; i++) {
                // The per-package try means one failing package is logged and the loop continues
                // with the next one.
                try {
                    PackageInfo p = infos.get(i);
                    lastPackageName = p.packageName;
                    TaskManagerUtils.killIfNotProtected(context[0], activityManager, p,
                            defaultHomes, lastPackageName, true);
                } catch (Exception e) {
                    MathUtils.logError(e);
                }
            }
        } catch (Throwable t) {
            // Failures outside the loop, such as listing packages, are logged, and the context is
            // still returned, so the refresh broadcast is still sent.
            MathUtils.logError(t);
        }

        return context[0];
    }

    @Override
    protected Context doInBackground(Context... params) {
        return cleanMemory(params);
    }

    @Override
    protected void onPostExecute(Context context) {
        sendRefreshBroadcast(context);
    }

    protected void sendRefreshBroadcast(Context context) {
        if (context != null) {
            if (totalMemory == -1L) {
                totalMemory = DeviceIdUtils.getTotalMemory();
            }

            Intent intent = new Intent("com.qihoo360.minilauncher.taskmanager.REFRESH");

            long currentMemory = DeviceIdUtils.getFreeMemory(context);

            // Freed amount is the new reading minus the baseline. For example, 300 now after 200
            // before gives 100. The value is negative if free memory fell.
            intent.putExtra("taskmanager_free_memory", (currentMemory - TaskManagerUtils.lastMemory));
            intent.putExtra("taskmanager_current_memory", currentMemory);
            TaskManagerUtils.lastMemory = currentMemory;

            // Example: 300 free of 1000 total is 30% free, giving an end percent of 70 after
            // truncation to int.
            double startPercent = TaskManagerUtils.lastMemory * 100.0 / totalMemory;
            startPercent = 100 - startPercent;
            intent.putExtra("task_manager_end_percent", (int) startPercent);
            context.sendBroadcast(intent);
        }
    }
}
