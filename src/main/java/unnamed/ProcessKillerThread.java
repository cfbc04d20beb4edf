/*
 * A thread that shuts the app down by ending its own processes. It walks the running processes,
 * kills those hosting only the launcher package, and then kills the process it runs in.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

final class ProcessKillerThread extends Thread {
    final Context context;

    ProcessKillerThread(Context context) {
        super();
        this.context = context;
    }

    // Kills the other processes that belong only to the launcher, then the current one.
    @Override
    public void run() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
            for (String packageName : pi.pkgList) {
                if (isLauncherPackage(packageName)) {
                    // A process that also hosts other packages has more than one entry and is left
                    // alone.
                    if (pi.pkgList.length == 1) {
                        // The own process is skipped here so the loop can finish before the final
                        // kill.
                        if (pi.pid != android.os.Process.myPid()) {
                            android.os.Process.killProcess(pi.pid);
                        }
                    }
                }
            }
        }
        // Nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private boolean isLauncherPackage(String packageName) {
        return "com.qihoo360.minilauncher".equals(packageName);
    }
}
