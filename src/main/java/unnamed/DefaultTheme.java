/*
 * Describes the built-in theme, whose only content is a wallpaper. Previews and bitmaps come from
 * the saved default wallpaper file when it exists, and otherwise from the built-in wallpaper. The
 * flags it reports steer ThemeApplyHelper: isFree lets applyTheme proceed, and the zero type, size
 * and status values select the default icon size, text colour and status there. Static helpers
 * list and apply this single theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.qihoo360.minilauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 默认原始主题，用来应用内置的主题壁纸
 */
public class DefaultTheme extends ThemeBase {

	public DefaultTheme(Context context, String code) {
		super(context, code);
	}

	@Override
    public ThemeMetadata getInfo() {
    	// Built on the first call and reused afterwards, so later calls return the same object
    	// with the localized title and author.
    	if (!hasInfo) {
            hasInfo = true;
            info = new ThemeMetadata();
            info.previewUrl = null;
            info.modifiedTime = 0L;
            info.title = context.getString(R.string.theme_name_default);
            info.author = context.getString(R.string.theme_author_default);
    	}
    	return info;
    }
	
	@Override
	public boolean isRemovable() {
		// The default theme is never removed.
		return false;
	}

	@Override
	public boolean isAvailable() {
		// Always there. When loadTheme finds this theme, it keeps it instead of retrying with a
		// zip_ name.
		return true;
	}

	@Override
	public void fetch(Context context, Integer networkType, ThemeCallback callback) {
		// do nothing
	}

	@Override
	public Bitmap loadDefaultPreview() {
		// Prefers the saved default wallpaper file, scaled to the item size. If that file is
		// missing or loading it throws, this falls back to the built-in wallpaper's thumbnail, and
		// returns null if that also throws.
		try {
			File file = new File(DefaultWallpaper.WALLPAPER_PATH);
			if (file.exists()) {
				return BitmapUtils.loadScaled(context, file, this.itemWidth, this.itemHeight);
			}
		}
		catch (Throwable ignored) {
			Log.e("Launcher.Theme", "Get overview image failed.", ignored);
		}

		Bitmap bitmap = null;
		try {
			bitmap = BuiltInWallpaper.newInstance(context).createThumbnail();
		}
		catch (Throwable ingored) {
		}

		return bitmap;
	}

	@Override
	public List<String> getPreviewPaths() {
		// default theme has only ONE preview bitmap
		List<String> r = new ArrayList<String>();
		// getBitmap ignores its path argument, so the value of this single entry is never read
		// there.
		r.add("");
		return r;
	}

	@Override
	public Bitmap getBitmap(String path, boolean isShousuo) {
		// As in loadDefaultPreview, the wallpaper file is always scaled to the item size whatever
		// isShousuo says. The flag only picks thumbnail or full bitmap in the built-in fallback.
		try {
			File file = new File(DefaultWallpaper.WALLPAPER_PATH);
			if (file.exists()) {
				return BitmapUtils.loadScaled(context, file, this.itemWidth, this.itemHeight);
			}
		}
		catch (Throwable ignored) {
			Log.e("Launcher.Theme", "Generate bitmap failed.", ignored);
		}

		Bitmap bitmap = null;
		try {
			BuiltInWallpaper dww = BuiltInWallpaper.newInstance(this.context);
			bitmap = isShousuo ? dww.createThumbnail() : dww.createBitmap();
		}
		catch (Throwable ignored) {
		}

		return bitmap;
	}

	@Override
	public WallpaperItem getDetailInfo() {
		DefaultWallpaper wallpaper = new DefaultWallpaper(this.context);
		// applyTheme calls applyDefault on this result, so the saved wallpaper wins over the
		// built-in one whenever its file exists.
		return wallpaper.exists() ? wallpaper : BuiltInWallpaper.newInstance(this.context);
	}

	@Override
	public boolean isFree() {
		return true;
	}

	@Override
	public boolean isCompatible() {
		return false;
	}

	@Override
	public boolean isPaid() {
		// Together with isCompatible returning false, this makes ThemeApplyHelper.loadTheme call
		// applyTheme directly on its own thread for this theme.
		return true;
	}

	@Override
	public boolean isDownloaded() {
		// False makes applyTheme save the icon background name default-icon_bg_none for this
		// theme.
		return false;
	}

	@Override
	public int getVersionCode() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getDensityDpi() {
		return 320;
	}

	@Override
	public int getFileSize() {
		return 0;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getStatus() {
		return 0;
	}

	public static List<ThemeBase> listDefaults(Context context) {
		List<ThemeBase> items = new ArrayList<ThemeBase>();
		items.add(new DefaultTheme(context, "default"));

		return items;
	}

	/**
	 * Apply default theme.
	 */
	public static void applyDefault(Context context) {
		List<ThemeBase> themes = DefaultTheme.listDefaults(context);
		// listDefaults always returns exactly one theme, so index 0 is the default theme.
		if (themes != null && !themes.isEmpty()) {
			themes.get(0).loadAsync(null, true, false);
		}
	}

	/**
	 * Rebuilds instances through the DefaultTheme(Parcel) constructor below.
	 */
	public static final Parcelable.Creator<DefaultTheme> CREATOR = new DefaultThemeCreator();

	/**
	 * For Parcelable.
	 */
	public DefaultTheme(Parcel in) {
		super(in);
	}
}
