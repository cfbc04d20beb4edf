package unnamed;

import java.io.File;

/**
 * After a first start or an upgrade, deletes the upgrade packages downloaded before: the version
 * they carried is installed or outdated now. The deletion runs on its own thread and stops with
 * the launcher.
 */
public class CleanupManager {
    private static Thread sThread;

    public static synchronized void start() {
        if (sThread != null && sThread.isAlive()) {
            return;
        }
        sThread = new Thread("launcher-cleanup") {
            @Override
            public void run() {
                File[] files = new File(StorageUtils.getUpgradePath()).listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (isInterrupted()) {
                        return;
                    }
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        };
        sThread.start();
    }

    public static synchronized void stop() {
        if (sThread != null) {
            sThread.interrupt();
            sThread = null;
        }
    }
}
