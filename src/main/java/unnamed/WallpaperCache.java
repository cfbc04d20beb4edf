/*
 * Holds the wallpaper bitmap that the launcher draws itself, plus a pending earlier bitmap kept
 * for a cross-fade. refreshWallpaper chooses between letting the system wallpaper show through a
 * transparent window and loading a bitmap. captureWallpaper retires the current bitmap when the
 * wallpaper changes, loading a new one on a WallpaperLoadThread or inline. Pending bitmaps are
 * recycled on release only when their flag says they belong to this cache.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.Pair;
import android.view.Window;

import com.qihoo360.minilauncher.Launcher;

public class WallpaperCache {

	Bitmap wallpaperBitmap;

	Launcher launcher;

	/**
	 * first is the earlier bitmap; second true means releasePendingWallpaper recycles it.
	 */
	Pair<Bitmap, Boolean> pendingWallpaper;
	private boolean animateEnabled = false;
	private boolean locked = false;

	public WallpaperCache(Launcher l) {
		launcher = l;
	}

	public boolean isWallpaperEmpty() {
		return wallpaperBitmap == null;
	}

	public Bitmap getWallpaperBitmap() {
		return wallpaperBitmap;
	}

	public void setWallpaperBitmap(Bitmap bitmap) {
		wallpaperBitmap = bitmap;
	}

	public static void applyWindowFormat(Context ctx, Window win) {
		// A single screen gets 32-bit RGBA_8888; more screens get RGB_565. setFormat runs only
		// when the format actually differs.
		if (LauncherPrefs.getMaxScreenCount(ctx) == 1) {
			if (win.getAttributes().format != PixelFormat.RGBA_8888) {
				win.setFormat(PixelFormat.RGBA_8888);
			}
		} else if (win.getAttributes().format != PixelFormat.RGB_565) {
			win.setFormat(PixelFormat.RGB_565);
		}
	}

	public void refreshWallpaper(boolean showLiveOnly,
			boolean useLauncherWallpaper) {
		// While the system wallpaper is in use, no bitmap is kept and the window is made
		// transparent so the system draws it.
		if (!showLiveOnly
				&& WallpaperUtils.isUsingWallpaper(launcher)) {
			if (WallpaperUtils.hasLiveWallpaper(launcher)) {
				WallpaperUtils.notifyMonitorState(launcher, 2);
			}
			setWallpaperBitmap(null);
			launcher.getWindow().setFormat(PixelFormat.TRANSPARENT);
			launcher.getWindow().setBackgroundDrawable(null);
		} else {
			// showLiveOnly with neither an overall theme nor a current wallpaper theme drops the
			// bitmap. Otherwise a bitmap is loaded, and a null load leaves the existing one in
			// place.
			if (showLiveOnly
					&& !ThemeBase.hasOverallTheme(launcher)
					&& !WallpaperItem.hasCurrentTheme(launcher)) {
				setWallpaperBitmap(null);
			} else {
				Bitmap bitmap = null;
				if (useLauncherWallpaper) {
					bitmap = launcher.getDaemon().getBitmap();
				} else {
					bitmap = WallpaperUtils
							.loadWallpaper(launcher, true);
				}

				if (bitmap != null) {
					setWallpaperBitmap(bitmap);
				}
			}

			applyWindowFormat(launcher, launcher.getWindow());
			launcher.getWindow().setBackgroundDrawable(null);
		}
		WallpaperUtils.refreshDefaultState(launcher);
		WallpaperBlur.cacheWallpaper((Context) launcher);
	}

	/**
	 * Reloads synchronously on the calling thread whenever the cached bitmap is missing or has
	 * been recycled.
	 */
	public Bitmap getOrLoadWallpaper() {
		Bitmap wp = getWallpaperBitmap();
		if (wp == null || wp.isRecycled()) {
			wp = WallpaperUtils
					.loadWallpaper(launcher, true);
			setWallpaperBitmap(wp);
		}
		return wp;
	}

	/**
	 * Returns true only when refreshWallpaper ran. A held bitmap is dropped when the system
	 * wallpaper is in use; otherwise only the format is reapplied. With no bitmap and no system
	 * wallpaper, one is loaded.
	 */
	public boolean tryClearWallpaper() {
		boolean ret = false;
		if (!locked) {
			if (wallpaperBitmap != null) {
				if (WallpaperUtils.isUsingWallpaper(launcher)) {
					refreshWallpaper(false, false);
					if (launcher.getWorkspace() != null) {
						launcher.getWorkspace().refreshLayout();
					}
					ret = true;
				} else {
					applyWindowFormat(launcher, launcher.getWindow());
				}
			} else if (!WallpaperUtils.isUsingWallpaper(launcher)) {
				refreshWallpaper(false, false);
				ret = true;
			}
		}
		return ret;
	}

	public void captureWallpaper(boolean load) {
		// Releasing first recycles any older pending bitmap before it is overwritten below.
		releasePendingWallpaper();
		boolean isDefault = true;
		// the system caches the wallpaper bitmap in WallpaperManager's hidden globals
		Object global = ReflectUtils.getFieldValue(null,
				ReflectUtils.getField(WallpaperManager.class, "sGlobals"));
		if (global != null) {
			Object wm = ReflectUtils.getFieldValue(global,
					ReflectUtils.getField(global.getClass(), "mWallpaper"));
			if (wm != null) {
				boolean fieldValue = Boolean.TRUE.equals(ReflectUtils.getFieldValue(global,
						ReflectUtils.getField(global.getClass(), "mWallpaper")));
				// isDefault ends false only when the system's cached wallpaper object is this very
				// bitmap, so that shared bitmap is not recycled here or later on release.
				if (!fieldValue) {
					isDefault = !(wm == wallpaperBitmap);
				}
			}
		}
		if (load && animateEnabled) {
			Thread loadWallpaper = new WallpaperLoadThread(this, isDefault);
			loadWallpaper.start();
		} else {
			// When loading, the current bitmap becomes the pending one for a cross-fade. Without
			// loading, it is recycled right away unless it is shared.
			if (load) {
				if (wallpaperBitmap != null) {
					pendingWallpaper = new Pair<Bitmap, Boolean>(
							wallpaperBitmap, isDefault);
				}
			} else if (isDefault) {
				BitmapUtils.recycle(wallpaperBitmap);
				wallpaperBitmap = null;
			}
			refreshWallpaper(false, false);
		}
	}

	public Pair<Bitmap, Boolean> getPendingWallpaper() {
		return pendingWallpaper;
	}

	public void releasePendingWallpaper() {
		if (pendingWallpaper != null) {
			if (pendingWallpaper.second) {
				BitmapUtils.recycle(pendingWallpaper.first);
			}
			pendingWallpaper = null;
		}
	}
}
