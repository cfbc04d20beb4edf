/*
 * Creates the app's shared_prefs directory under the data directory if needed and runs chmod 775
 * on it, recording success in a preference flag.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

final class PrefsDirPermissionThread extends Thread {
    final Context context;

    PrefsDirPermissionThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Any failure is swallowed and leaves the flag unset.
        try {
            String dirPath = Environment.getDataDirectory().getPath();
            String sharedPrefsPath = dirPath + "/data/" + context.getPackageName() + "/shared_prefs";
            File dir = new File(sharedPrefsPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Process process = Runtime.getRuntime().exec("chmod 775 " + sharedPrefsPath);
            try {
                // Only exit status 0 sets the flag, so a failed chmod lets
                // ensurePrefsDirPermission try again later.
                if (process.waitFor() == 0) {
                    PrefsHelper.putBoolean(context, "integrate_clockweather_preferences",
                            "pref_dir_permission_opened", true);
                }
            } finally {
                // Runs in finally so the child process is destroyed even when waitFor is
                // interrupted.
                process.destroy();
            }
        } catch (Exception e) {
        }
    }
}
