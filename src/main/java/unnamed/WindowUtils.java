package unnamed;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup shared by the activities.
 */
public class WindowUtils {

    /**
     * Lets the content show through a translucent status bar where the platform has one (Android
     * 4.4 and later); elsewhere the window is left as it is.
     */
    public static void setTranslucentStatus(Window window) {
        if (DeviceCapabilities.supportsTranslucentStatus()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
