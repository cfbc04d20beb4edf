/*
 * Shows a launcher icon that opens the all-apps list when its main view is clicked. The
 * constructor loads the icon through DrawableCache using the all-apps widget type, a cache name
 * and a drawable resource, then takes the label from getLabel. The lifecycle and system-event
 * hooks are empty.
 */
package com.qihoo360.minilauncher.widget.allapps;

import android.app.Activity;
import android.view.View;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.IconWidgetView;

import unnamed.AllAppsLauncher;
import unnamed.DrawableCache;

public class AllAppsWidgetView extends IconWidgetView {

    public AllAppsWidgetView(Activity context) {
        super(context);

        iconView.setIcon(DrawableCache.loadDrawable(context, R.integer.widget_view_type_allapps,
                "widget_allapps", R.drawable.widget_allapps));
        iconView.setText(getLabel());
    }

    @Override
    public void handleClickMainVew(View currentSlot) {
        // The host may be a plain Activity; only a Launcher can show the list, so a click anywhere
        // else does nothing.
        if (getContext() instanceof Launcher) {
            AllAppsLauncher.show(((Launcher) getContext()), null, AllAppsLauncher.defaultMode);
        }

    }

    @Override
    public String getLabel() {
        return getContext().getString(R.string.widget_allapps_name);
    }

    /**
     * No fields are kept, so pause, resume, add, remove and destroy have nothing to save or
     * release.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAdded(boolean isContinous) {

    }

    @Override
    public void onRemoved(boolean isContinous) {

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
