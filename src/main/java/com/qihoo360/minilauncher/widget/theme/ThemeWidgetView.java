package com.qihoo360.minilauncher.widget.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.theme.store.ThemesStore;
import com.qihoo360.minilauncher.widget.IconWidgetView;

import unnamed.ActivityLauncher;
import unnamed.DrawableCache;

/**
 * Icon widget that opens the theme store. It has nothing to pause or release.
 */
public class ThemeWidgetView extends IconWidgetView {

    public ThemeWidgetView(Activity context) {
        super(context);
        iconView.setIcon(DrawableCache.loadDrawable(context,
                R.integer.widget_view_type_theme,
                "icon_themes",
                R.drawable.icon_themes));
        iconView.setText(getLabel());
    }

    @Override
    public String getLabel() {
        return getContext().getString(R.string.theme_store_app_name);
    }

    @Override
    public void handleClickMainVew(View v) {
        final Intent intent = new Intent(getContext(), ThemesStore.class);
        ActivityLauncher.startSafely(getContext(), intent);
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
