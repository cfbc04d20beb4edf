package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

/**
 * Facts about this device's screen and features that layout and input code needs.
 */
public class DeviceUtils {

    /**
     * The status bar height in pixels, from the system's own dimension; 0 if the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The room the status bar takes at the top of the activity's window: none when the window is
     * full screen.
     */
    public static int getTopInset(Activity activity) {
        return DisplayUtils.isFullScreen(activity) ? 0 : getStatusBarHeight(activity);
    }

    /**
     * A screen whose shorter side is at least 600 dp.
     */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Phones with a dial pad: only they can take a number typed on the launcher to the dialer.
     */
    public static boolean supportsDialerKeys() {
        Context context = App.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Turns a "@string/name" reference into this app's string; any other text, or a name the app
     * lacks, comes back as it is.
     */
    public static String resolveTitle(Context context, String title) {
        if (title != null && title.startsWith("@string/")) {
            int id = context.getResources().getIdentifier(title.substring("@string/".length()), "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return title;
    }

    /**
     * How far the pages sit below the window's top: the status bar's height when the launcher
     * draws under it (the launcher keeps this in AppConfig.statusBarOffset), else nothing.
     */
    public static int getVerticalOffset(Context context) {
        return AppConfig.statusBarOffset;
    }

    /**
     * Whether the launcher's window can be switched to hardware drawing (Android 3.0 on), which
     * WindowCompat.tryApply does.
     */
    public static boolean needsWindowWorkaround() {
        return DeviceCapabilities.supportsTextSpacing();
    }

    /**
     * Devices whose heap is too small for the layers hardware drawing keeps: their window stays
     * in software drawing.
     */
    public static boolean isWindowWorkaroundDisabled() {
        return DeviceCapabilities.isLimitedDevice();
    }

    /**
     * Where the desktop's first cell column starts, in pixels from the page's left edge: the
     * page's short-axis start padding (layout/workspace_screen). The dock and the widgets that
     * line up with the icons above them measure from it.
     */
    public static float getWorkspaceLeftPadding(Context context) {
        return context.getResources().getDimension(R.dimen.workspace_short_axis_start_padding);
    }

    /**
     * Whether the desktop can't be drawn into a picture now: it isn't laid out yet, or the device
     * is too short of memory for a screen-sized bitmap.
     */
    public static boolean isScreenshotUnsupported(com.qihoo360.minilauncher.Launcher launcher) {
        return launcher.getWorkspace() == null || launcher.getWorkspace().getWidth() <= 0
                || RomUtil.isLowMemoryDevice();
    }
}
