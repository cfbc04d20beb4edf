package com.qihoo360.minilauncher.ui.wallpaper;

import android.app.IWallpaperManagerCallback;
import android.app.WallpaperColors;

/**
 * The callback the wallpaper service asks for when the launcher reads the wallpaper once: the
 * launcher reads it again on its own broadcast, so the service's change notices are let go.
 */
public class MockStub extends IWallpaperManagerCallback.Stub {

    @Override
    public void onWallpaperChanged() {
        // the launcher reloads on ACTION_WALLPAPER_CHANGED instead
    }

    @Override
    public void onWallpaperColorsChanged(WallpaperColors colors, int which, int userId) {
        // colours are not used
    }
}
