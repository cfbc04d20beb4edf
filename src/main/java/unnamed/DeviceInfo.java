package unnamed;

import android.os.Build;

/**
 * Device facts the launcher's preferences depend on, read from android.os.Build.
 */
public class DeviceInfo {

    /** HTC devices keep the downloads screen in a package of its own. */
    public static boolean isDownloadsUiDevice() {
        return "htc".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** HTC models sold under other brands still carry the maker's prefix. */
    public static boolean isDownloadsUiModel() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().startsWith("HTC");
    }

    /** Vendor systems draw their own app icons, which the launcher may keep. */
    public static boolean allowsDefaultIcons() {
        return DeviceCapabilities.isVendorRom();
    }
}
