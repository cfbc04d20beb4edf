package unnamed;

import android.graphics.Bitmap;

/**
 * Loads the wallpaper off the UI thread, then applies it through WallpaperBitmapSwapTask on the UI
 * thread.
 */
class WallpaperLoadThread extends Thread {

	final WallpaperCache owner;

	final boolean keepPending;

	WallpaperLoadThread(WallpaperCache outer, boolean isDefault) {
		super();
		owner = outer;
		keepPending = isDefault;
	}

	@Override
	public void run() {
		Bitmap bmp = WallpaperUtils
				.loadWallpaper(owner.launcher, true);
		WallpaperBitmapSwapTask task = new WallpaperBitmapSwapTask(
				this, bmp);
		owner.launcher.runOnUiThread(task);
	}
}
