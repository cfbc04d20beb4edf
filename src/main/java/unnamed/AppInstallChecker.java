package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Which packages' upgrade downloads are under way, by download id (the package name), so a
 * second download of the same package is not started while one runs.
 */
public class AppInstallChecker {
    private static final Set<String> downloading = new HashSet<String>();

    public static synchronized boolean isDownloading(String packageName) {
        return downloading.contains(packageName);
    }

    public static synchronized void markStarted(String downloadId) {
        downloading.add(downloadId);
    }

    public static synchronized void markCancelled(String downloadId) {
        downloading.remove(downloadId);
    }

    public static synchronized void markFinished(String downloadId) {
        downloading.remove(downloadId);
    }
}
