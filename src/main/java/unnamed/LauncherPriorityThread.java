/*
 * Thread that backs up the wallpaper at lowered priority.
 */
package unnamed;

import android.os.Process;

import com.qihoo360.minilauncher.Launcher;

public class LauncherPriorityThread extends Thread {
    public LauncherPriorityThread(Launcher launcher1) {
        super();
        launcher = launcher1;
    }

    public void run() {
        try {
            // Value 10 is the background priority level; a failure to set it is ignored so the
            // backup still runs.
            Process.setThreadPriority(10);
        } catch (Exception exception) {
        }
        WallpaperUtils.backupWallpaper(launcher);
    }

    final Launcher launcher;
}
