/*
 * Handles dismissal of the T9 search popup. It clears the shown flag, posts removal of the view's
 * lifecycle registration, updates the wallpaper blur, and then forwards to the caller's listener
 * if one was given.
 */
package unnamed;

import android.widget.PopupWindow;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.component.search.t9.SearchAppView;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final Launcher launcher;
    final SearchAppView view;
    final PopupWindow.OnDismissListener listener;

    PopupDismissListener(final Launcher launcher, final SearchAppView view, final PopupWindow.OnDismissListener listener) {
        this.launcher = launcher;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        T9SearchPopup.setShown(false);

        // Posted rather than done inline, so removal runs after this callback returns.
        this.launcher.getHandler().post(new DismissViewRunnable(this));

        WallpaperBlur.updateBlurSimple(this.launcher, true, true, false);

        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }
}
