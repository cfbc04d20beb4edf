/*
 * Loads the local wallpaper list on its own thread, then sends message 14 to the fragment's
 * handler, which closes the loading dialog and refreshes the adapter.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.wallpaper.page.local.WallpaperLocalOverviewFragment;

class LocalLoadThread extends Thread {
    final LocalOverviewHandler handler;

    LocalLoadThread(LocalOverviewHandler localOverviewHandler) {

        this.handler = localOverviewHandler;
    }

    @Override
    public void run() {
        WallpaperLocalOverviewFragment.loadWallpapers(handler.fragment);
        WallpaperLocalOverviewFragment.getHandler(handler.fragment).sendEmptyMessage(14);
    }
}
