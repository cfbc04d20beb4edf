/*
 * A launcher icon widget with a fixed icon and label; a tap closes any open folder and opens the
 * dockbar popup. All lifecycle callbacks are empty.
 */
package com.qihoo360.minilauncher.widget.quickaccess;

import android.app.Activity;
import android.view.View;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;
import com.qihoo360.minilauncher.widget.IconWidgetView;

import unnamed.DrawableCache;

public class QuickAccessWidgetView extends IconWidgetView {

    private Launcher launcher;

    public QuickAccessWidgetView(Activity context) {
        super(context);
        iconView.setIcon(DrawableCache.loadDrawable(context,
                R.integer.widget_view_type_quickaccess,
                "widget_quickaccess",
                R.drawable.widget_quickaccess));
        iconView.setText(getLabel());

        // launcher stays null when the host is not a Launcher, and then clicks do nothing.
        if (context instanceof Launcher) {
            this.launcher = (Launcher) context;
        }
    }

    @Override
    public String getLabel() {
        return getContext().getString(R.string.quick_access_name);
    }

    @Override
    public void handleClickMainVew(View v) {
        if (launcher != null) {
            WorkspaceDockbar dockbar = launcher.getDockbar();
            if (dockbar != null) {
                // The open folder is closed first, and this happens only when a dockbar exists to
                // show the popup.
                launcher.closeOpenFolder(true);
                dockbar.showPopup(false, false);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAdded(boolean reload) {

    }

    @Override
    public void onRemoved(boolean reload) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void onCloseSystemDialogs() {

    }
}
