/*
 * Runs on the UI thread once WallpaperLoadThread has a bitmap. It parks the cache's current bitmap
 * as the pending wallpaper, tagged with the loader's recycle flag, then installs the new bitmap.
 * Afterwards it resets the window format and background and redraws the workspace.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Pair;

class WallpaperBitmapSwapTask implements Runnable {
	final Bitmap bitmap;
	final WallpaperLoadThread loader;

	WallpaperBitmapSwapTask(WallpaperLoadThread loader, Bitmap loaded) {
		this.loader = loader;
		bitmap = loaded;
	}

	public void run() {
		if (loader.owner.wallpaperBitmap != null) {
			loader.owner.pendingWallpaper = new Pair<Bitmap, Boolean>(
					loader.owner.wallpaperBitmap, loader.keepPending);
		}
		// A null load keeps the old bitmap as the current one as well as the pending one.
		if (bitmap != null) {
			loader.owner.setWallpaperBitmap(bitmap);
		}
		WallpaperCache.applyWindowFormat(
				loader.owner.launcher, loader.owner.launcher.getWindow());
		loader.owner.launcher.getWindow().setBackgroundDrawable(null);
		loader.owner.launcher.getWorkspace().invalidate();
	}
}
