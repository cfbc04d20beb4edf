package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the status bar of the launcher's window in step with its fullscreen flag: hidden while
 * the window is fullscreen, shown otherwise.
 */
public class StatusBarHelper {
    private static WeakReference<Activity> sActivity;

    private static boolean sFullscreen;

    public static void applyFullscreen(Activity activity, boolean fullscreen) {
        sActivity = new WeakReference<>(activity);
        sFullscreen = fullscreen;
        apply(activity, fullscreen);
    }

    public static boolean isFullscreen() {
        return sFullscreen;
    }

    /**
     * Whether the launcher's window was last made fullscreen.
     */
    public static boolean isFullScreen() {
        return sFullscreen;
    }

    /**
     * Shows the status bar again, whatever the last applied state was.
     */
    public static void restore(Activity activity) {
        sActivity = new WeakReference<>(activity);
        sFullscreen = false;
        apply(activity, false);
    }

    /**
     * Applies the last state again and lays the window out anew, e.g. after its paddings changed.
     */
    public static void refresh() {
        Activity activity = sActivity == null ? null : sActivity.get();
        if (activity != null) {
            apply(activity, sFullscreen);
        }
    }

    private static void apply(Activity activity, boolean fullscreen) {
        View decor = activity.getWindow().peekDecorView();
        if (decor == null) {
            return;
        }
        int visibility = decor.getSystemUiVisibility();
        int wanted = fullscreen ? visibility | View.SYSTEM_UI_FLAG_FULLSCREEN
                : visibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (wanted != visibility) {
            decor.setSystemUiVisibility(wanted);
        }
        decor.requestLayout();
    }
}
