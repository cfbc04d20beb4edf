/*
 * Creates, shows and tears down the screen manager view. show cancels any pending destroy and
 * calls ensureView, which inflates the view, inserts it just above the host's content view in the
 * drag layer and registers it as a drop target. scheduleAutoHide posts a delayed message, and
 * ScreenManagerHandler then calls destroyView, which undoes those steps so the next show inflates
 * the view again.
 */
package unnamed;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerLayout;
import com.qihoo360.minilauncher.screens.screenmanager.ScreenManagerView;

public class ScreenManagerController {
    Launcher launcher;
    private LayoutInflater inflater;
    ScreenManagerHost host;

    public ScreenManagerController(LayoutInflater inflater, Launcher launcher,
            ScreenManagerHost host) {
        this.inflater = inflater;
        this.host = host;
        this.launcher = launcher;
    }

    public static boolean enabled = false;

    /**
     * The handler binds to the looper of the thread that constructs the controller.
     */
    ScreenManagerHandler handler = new ScreenManagerHandler(this);

    /**
     * shifts the top padding of the visible screen manager view by the given delta
     */
    public void adjustPadding(boolean show, int paddingDelta) {
        // Does nothing until the view exists and is visible.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Example: with a top padding of 50 and a delta of 20, show gives 70 and hide gives 30.
        int increaseDelta = show ? paddingDelta : -paddingDelta;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop()
                + increaseDelta, view.getPaddingRight(),
                view.getPaddingBottom());
    }

    private ScreenManagerView view;

    public boolean isShown() {
        return layout != null ? layout.isPreviewShowing() : false;
    }

    private ScreenManagerLayout layout;

    public void setPreviewMode(boolean shown) {
        if (layout != null && layout.isPreviewShowing()) {
            layout.setPreviewMode(shown);
        }
    }

    public void hidePreview() {
        if (layout != null && layout.isPreviewShowing()) {
            layout.hidePreview();
        }
    }

    // destroy the screen manager view after one minute
    final static long DELAY = 60 * 1000L;

    public void scheduleAutoHide() {
        // A later show removes this message, so showing again within the delay keeps the view
        // alive.
        handler.sendEmptyMessageDelayed(ScreenManagerHandler.MSG_DESTROY_SCREEN_MANAGER, DELAY);
    }

    public void refreshPreview() {
        if (layout != null) {
            layout.refreshPreview();
        }
    }

    /**
     * Synchronized with ensureView so that teardown and creation never interleave; a second call
     * finds layout null and does nothing.
     */
    final synchronized void destroyView() {
        if (layout != null) {
            host.getListenerHub().removeDropTarget( layout);
            host.getDragLayer().removeView(view);
            layout.setLauncher(null);
            layout = null;
            view = null;
        }
    }

    private synchronized void ensureView() {
        if (layout == null) {
            // While the host is busy no view is built, layout stays null and show does nothing.
            if (host.isBusy()) {
                return;
            }
            view = (ScreenManagerView) inflater.inflate(
                    R.layout.screen_manager, null);
            layout = (ScreenManagerLayout) view
                    .findViewById(R.id.screen_manager_layout);
            layout.setController(this);

            // The view goes at index + 1 so it sits directly above the content view in the drag
            // layer's child order.
            final int index = host.getDragLayer().indexOfChild(host.getContentView());
            layout.setLauncher(launcher);
            layout.setWillNotDraw(false);
            layout.setFocusable(false);
            layout.setClickable(true);
            host.getDragLayer().addView(view, index + 1);
            layout.refreshPreview();
            host.getListenerHub().addDropTarget(layout);
        }

        // On these devices the top padding is set to the launcher's top inset, keeping the other
        // sides.
        if (RomUtil.isLowMemoryDevice() || LauncherPrefs.isStandardLauncher()) {
            layout.setPadding(layout.getPaddingLeft(), DeviceUtils
                    .getTopInset(launcher), layout.getPaddingRight(), layout
                    .getPaddingBottom());
        }
    }

    public void show() {
        // Cancel a pending destroy first, so the view is not torn down just after being shown.
        handler.removeMessages(ScreenManagerHandler.MSG_DESTROY_SCREEN_MANAGER);
        ensureView();
        if (layout != null && layout.isReadyToShow()) {
            host.getDeleteZone().hide();
            layout.showPreview();
        }
    }
}
