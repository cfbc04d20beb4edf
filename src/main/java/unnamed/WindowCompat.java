package unnamed;

import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class WindowCompat {
    /**
     * Turns on hardware acceleration for the window. False where the platform lacks it or the
     * window refuses the flag.
     */
    public static boolean tryApply(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        try {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
        } catch (Throwable e) {
            Log.w("Launcher.WindowCompat", "Hardware acceleration refused", e);
            return false;
        }
    }
}
