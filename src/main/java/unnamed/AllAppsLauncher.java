package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.search.allapps.AppsContentView;

/**
 * Opens the all-apps search panel (an AppsContentView) in a full-screen popup over the activity.
 * The panel closes itself when the user closes it or launches or picks up an app.
 */
public class AllAppsLauncher {

    /** Soft input mode of the panel's window: keyboard hidden until the search box is touched. */
    public static int defaultMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    /**
     * Shows the panel over parent (or the activity's window when parent is null), with the given
     * soft input mode.
     */
    public static PopupWindow show(Activity activity, View parent, int softInputMode) {
        return show(activity, parent, null, null, softInputMode);
    }

    /**
     * Shows the panel over parent (or the activity's window when parent is null). dismissListener
     * hears the popup close; callback, when given, hears what the panel reports too.
     */
    public static PopupWindow show(Activity activity, View parent, PopupWindow.OnDismissListener dismissListener,
            AppsContentCallback callback) {
        return show(activity, parent, dismissListener, callback, defaultMode);
    }

    private static PopupWindow show(Activity activity, View parent, PopupWindow.OnDismissListener dismissListener,
            final AppsContentCallback callback, int softInputMode) {
        View anchor = parent != null ? parent : activity.getWindow().getDecorView();
        final AppsContentView content = (AppsContentView) LayoutInflater.from(activity)
                .inflate(R.layout.all_apps_content, null);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setSoftInputMode(softInputMode);
        popup.setOnDismissListener(dismissListener);
        content.setCallback(new AppsContentCallback() {
            @Override
            public void onClose() {
                popup.dismiss();
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onAppPicked() {
                popup.dismiss();
                if (callback != null) {
                    callback.onAppPicked();
                }
            }
        });
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        content.startInitialLoad();
        return popup;
    }
}
