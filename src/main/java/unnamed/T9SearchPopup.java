/*
 * Opens the T9 app search as a full-width popup at the bottom of the launcher and tracks in a
 * static flag whether it is showing. show reports a counter, builds and shows the popup, and then
 * sets the flag; PopupDismissListener clears the flag on dismiss.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.search.t9.SearchAppView;

/**
 * T9搜索
 */
public class T9SearchPopup {
    private static boolean shown = false;

    public static void show(final Launcher launcher, final PopupWindow.OnDismissListener listener) {
        StatReporter.reportCounter("H2");
        showPopup(launcher, listener);
        setShown(true);
    }

    static void setShown(final boolean showing) {
        if (showing) {
            shown = true;
        } else {
            shown = false;
        }
    }

    public static boolean isShown() {
        return shown;
    }

    private static void showPopup(final Launcher launcher, final PopupWindow.OnDismissListener listener) {
        // Any open folder is closed before the popup appears over the drag layer.
        launcher.closeOpenFolder(true);

        final SearchAppView view = (SearchAppView) LayoutInflater.from(launcher)
                .inflate(R.layout.t9_search_app_view, null);

        WallpaperBlur.updateBlur(launcher, true, true, false);
        // The view is registered for lifecycle callbacks here. DismissViewRunnable unregisters it
        // after dismissal.
        launcher.getLifecycleCallbacks().register(new LifecycleListener[]{view});

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.launcher_t9_search_animation);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        window.setBackgroundDrawable(new BitmapDrawable(launcher.getResources()));
        window.setOnDismissListener(new PopupDismissListener(launcher, view, listener));
        // Both cancel and close from the view dismiss this window, which in turn runs the dismiss
        // listener.
        view.setCallback(new T9ViewCallback(window));
        window.showAtLocation(launcher.getDragLayer(), Gravity.BOTTOM, 0, 0);
    }
}
