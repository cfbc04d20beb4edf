package unnamed;

import java.io.File;

public class DeviceInfo {

    /**
     * True when the system image carries the separate Downloads app (the
     * com.android.providers.downloads.ui package), as a single file in older layouts or as a
     * folder of its own in newer ones.
     */
    public static boolean isDownloadsUiDevice() {
        return new File("/system/app/DownloadProviderUi.apk").isFile()
                || new File("/system/app/DownloadProviderUi").isDirectory();
    }
}
