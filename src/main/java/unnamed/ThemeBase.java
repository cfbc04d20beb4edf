/*
 * Abstract theme model that pairs a per-instance preview cache with process-wide static state
 * about the applied theme. Static helpers read the current theme name from preferences and cache
 * it, together with that theme's version and density. saveCurrentTheme rewrites the preference and
 * all three caches, while clearCache forces them to be read again. Each instance keeps a
 * soft-referenced preview that getPreviewBitmap fills on demand and recycleBitmaps releases.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Base class of a theme.
 *
 */
public abstract class ThemeBase implements Parcelable {

	public static final String themeDirName = StorageUtils.resolvePath("theme");
	public static final String downloadDir  = themeDirName + "/download";

	/**
	 * Private data directory of the theme files. getVersion reads current/<name>/info and falls
	 * back to all/info.
	 */
	public final static String themeRootDir = Environment.getDataDirectory().getPath()
			+ "/data/com.qihoo360.minilauncher/custom/theme";

	public final static String currentThemeDir = themeRootDir + "/current/";
	public final static String allThemesDir = themeRootDir + "/all/";

	public final static String hdpiDrawableDir = allThemesDir + "res/drawable-hdpi";
	public final static String allThemesInfoFile = allThemesDir + "info";

	/**
	 * Grid cell size in pixels, computed once per process by the first instance built with a
	 * Context; -1 means it has not been computed yet.
	 */
	public static int itemWidth  = -1;
	public static int itemHeight = -1;

	protected static final Comparator<ThemeBase> dateComparator;
	protected static final HashMap<String, String> reservedNames;

	// The context.
	protected  Context     context;
	// The cached preview bitmap.
	private    SoftReference<Bitmap> previewRef;
	// A second cached bitmap.
	private    SoftReference<Bitmap> iconRef;
	// The other cached bitmaps.
	private final List<SoftReference<Bitmap>> bitmapRefs = new ArrayList<SoftReference<Bitmap>>();

	/**
	 * Lazily filled by getVersion, getDensity and getCurrentThemeName, overwritten by
	 * saveCurrentTheme and reset by clearCache.
	 */
	private static Integer cachedVersion;
	private static Integer cachedDensity;
	private static String  currentThemeName;

	public final String   code;
	protected boolean          hasInfo;
	/**
	 * hasInfo decides whether the metadata is written to and read from a parcel; when it is false
	 * only the code is parceled.
	 */
	protected ThemeMetadata info;

	public ThemeBase(final Context pContext, final String pCode) {
		code = pCode;
		context = pContext;
		if (itemWidth == -1) {
			initScreenMetrics(pContext);
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. The metadata is read only when
	 * the flag is 1. Context is not restored, so it stays null until setContext is called.
	 */
	public ThemeBase(final Parcel in) {
		code = in.readString();
		hasInfo = (in.readInt() == 1);
		if (hasInfo) {
			info = new ThemeMetadata();
			info.title = in.readString();
			info.author = in.readString();
			info.description = in.readString();
			info.previewUrl = in.readString();
			info.modifiedTime = in.readLong();
		}
	}

	protected void initScreenMetrics(final Context pContext) {
		final WindowManager windowManager = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// One third of the screen width, with the height at an 800:480 ratio. For example, 1080 px
		// wide gives a width of 360 and a height of 600.
		itemWidth  = metrics.widthPixels / 3;
		itemHeight = (int) (itemWidth * 800. / 480.);
	}

	public abstract boolean isAvailable();

	public String getCode() {
		return code;
	}

	public abstract boolean isRemovable();

	public boolean isCurrent() {
		final String currentThemeCode = getCurrentThemeName(context);
		return (getCode().equals(currentThemeCode));
	}

	public void setContext(final Context pContext) {
		context = pContext;
	}

	/**
	 * Fetch the preview bitmap.
	 */
	public Bitmap getPreviewBitmap() {
		// Reuses the preview while the soft reference still holds an unrecycled bitmap. Otherwise
		// it tries loadDefaultPreview first and, if that returns null, decodes the first entry of
		// getPreviewPaths through getBitmap.
		Bitmap ret = getCachedPreview();

		if (ret == null || ret.isRecycled()) {
			ret = loadDefaultPreview();

			if (ret == null) {
				final List<String> paths = getPreviewPaths();
				if (paths != null && paths.size() > 0) {
					final String path = paths.get(0);
					ret = getBitmap(path, true);
				}
			}
			// The result is cached even when it is null, so the next call sees null and tries to
			// load again.
			previewRef = new SoftReference<Bitmap>(ret);
		}
		return ret;
	}

	/**
	 * Null if nothing was cached yet, if recycleBitmaps cleared it, or if the collector reclaimed
	 * the bitmap.
	 */
	public final Bitmap getCachedPreview() {
		return previewRef == null ? null : previewRef.get();
	}

	public abstract Bitmap loadDefaultPreview();

	public abstract List<String> getPreviewPaths();

	/**
	 * Get the detailed information of the theme.
	 */
	public abstract WallpaperItem getDetailInfo();

	public abstract boolean isDownloaded();

	public abstract int getVersionCode();

	public abstract int getDensityDpi();

	public abstract int getFileSize();

	public abstract boolean isFree();

	public abstract boolean isPaid();

	public abstract int getType();

	public abstract int getStatus();

	public abstract boolean isCompatible();

	/**
	 * Load the theme in a background thread.
	 */
	public void loadAsync(final Handler pHandler, final boolean pFromPkg, final boolean pDryRun) {
		// Starts a new thread on each call, passing the handler and both flags in order to
		// ThemeApplyHelper.loadTheme.
		new ThemeLoadThread(this, pHandler, pFromPkg, pDryRun).start();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		// Write order must match the Parcel constructor, and info must be non-null whenever
		// hasInfo is true.
		out.writeString(code);
		out.writeInt(hasInfo ? 1 : 0);
		if (hasInfo) {
			out.writeString(info.title);
			out.writeString(info.author);
			out.writeString(info.description);
			out.writeString(info.previewUrl);
			out.writeLong(info.modifiedTime);
		}
	}

	/**
	 * Is an overall theme set in the preferences?
	 */
	public static boolean hasOverallTheme(final Context pContext) {
		// Uses a null default, unlike getCurrentThemeName, so an unset preference counts as no
		// overall theme.
		final String res = PrefsHelper.getString(pContext, "pref_current_theme_overall", null);
		return !TextUtils.isEmpty(res);
	}

	public static boolean isBaseVersion(final Context pContext) {
		// Also true when no version was found, because getVersion then returns 0.
		final int version = getVersion(pContext);
		return version <= 1;
	}

	/**
	 * Do we use default theme now?
	 */
	public static boolean isUsingDefaultTheme(final Context pContext) {
		return isDefaultTheme(pContext, getCurrentThemeName(pContext));
	}

	public static boolean isDefaultTheme(final Context pContext, final String pThemeName) {
		// Any name starting with default counts, for example default_dark, and loadTheme turns
		// each such name into a DefaultTheme whose code is plain default.
		return pThemeName != null && pThemeName.startsWith("default");
	}

	public static boolean isCurrentTheme(final Context pContext, final String pCode) {
		final String code = getCurrentThemeName(pContext);
		return code != null && code.equals(pCode);
	}

	public static void clearCache() {
		currentThemeName = null;
		cachedVersion = null;
		cachedDensity = null;
	}

	public static int getVersion(final Context pContext) {
		// Lookup order: the cached value, then MAX_VALUE for the default theme, then the version:
		// line of current/<name>/info, then BaseTheme.getThemeVersion, then the shared all/info
		// file.
		if (cachedVersion != null) {
			return cachedVersion.intValue();
		}
		if (isUsingDefaultTheme(pContext)) {
			cachedVersion = Integer.MAX_VALUE;
			return cachedVersion.intValue();
		}
		final String name = getCurrentThemeName(pContext);
		int ver = 0;
		final File themeDir = new File(currentThemeDir, name);
		if (themeDir.exists()) {
			try {
				// If several version: lines exist, the last one wins; version:3 yields 3 once the
				// 8-character prefix is cut. A parse error is logged and ends the scan, keeping
				// any value read before it.
				for (final String str : FileSystemUtils.readLines(new File(themeDir, "info"))) {
					if (str.startsWith("version:")) {
						ver = Integer.parseInt(str.substring("version:".length()));
					}
				}
			} catch (final Exception e) {
				Log.e("Launcher.Theme", "Failed to get the package version for " + name);
			}
		}
		if (ver == 0) {
			ver = BaseTheme.getThemeVersion(pContext, name);
		}
		if (ver == 0) {
			try {
				for (final String str : FileSystemUtils.readLines(new File(allThemesInfoFile))) {
					if (str.startsWith("version:")) {
						ver = Integer.parseInt(str.substring("version:".length()));
					}
				}
			} catch (final Exception e) {
				Log.e("Launcher.Theme", "Failed to get the package version for " + name);
			}
		}
		// Only positive results are cached, so a theme with no version data is searched again on
		// every call.
		if (ver > 0) {
			cachedVersion = ver;
		}
		return ver;
	}

	public static int getDensity(final Context pContext) {
		if (cachedDensity != null) {
			return cachedDensity.intValue();
		}
		if (isUsingDefaultTheme(pContext)) {
			cachedDensity = 320;
			return cachedDensity.intValue();
		}
		final String name = getCurrentThemeName(pContext);
		int ver = 0;
		final File themeDir = new File(currentThemeDir, name);
		if (themeDir.exists()) {
			try {
				for (final String str : FileSystemUtils.readLines(new File(themeDir, "info"))) {
					if (str.startsWith("density:")) {
						ver = Integer.parseInt(str.substring("density:".length()));
					}
				}
			} catch (final Exception e) {
				Log.e("Launcher.Theme", "Failed to get the package density for " + name);
			}
		}
		if (ver == 0) {
			ver = BaseTheme.getThemeDensity(pContext, name);
		}
		// A density still at 0 falls back to 240, so, unlike getVersion, a theme with no density
		// data is cached after its first lookup.
		if (ver == 0) {
			ver = 240;
		}
		if (ver > 0) {
			cachedDensity = ver;
		}
		return ver;
	}

	public static String getCurrentThemeName(final Context pContext) {
		// Read from preferences once and then served from the static cache. An unset preference
		// gives default, which isDefaultTheme treats as the default theme.
		if (currentThemeName == null) {
			currentThemeName = PrefsHelper.getString(pContext, "pref_current_theme_overall", "default");
		}
		return currentThemeName;
	}

	public static ThemeBase getCurrentTheme(final Context pContext) {
		final String curTheme = getCurrentThemeName(pContext);
		return loadTheme(pContext, curTheme);
	}

	public static ThemeBase loadTheme(final Context pContext, final String pCode) {
		if (isDefaultTheme(pContext, pCode)) {
			return new DefaultTheme(pContext, "default");
		} else {
			return BaseTheme.findTheme(pContext, pCode);
		}
	}

	public static void saveCurrentTheme(final ThemeBase pTheme, final Context pContext) {
		// Persists the code and refreshes all three caches from the theme itself, so later
		// getVersion and getDensity calls read no files until clearCache.
		PrefsHelper.putString(pContext, "pref_current_theme_overall", pTheme.getCode());

		currentThemeName = pTheme.getCode();
		cachedVersion = pTheme.getVersionCode();
		cachedDensity = pTheme.getDensityDpi();
	}

	public abstract Bitmap getBitmap(final String pPath, boolean pRecycle);

	public abstract ThemeMetadata getInfo();

	public void recycleBitmaps() {
		recycleRef(previewRef);
		recycleRef(iconRef);

		for (final SoftReference<Bitmap> ref : bitmapRefs) {
			recycleRef(ref);
		}
	}

	public abstract void fetch(Context pContext, Integer pType, ThemeCallback pCallback);

	private static void recycleRef(final SoftReference<Bitmap> pRef) {
		// Recycles a live bitmap, then clears the reference, so getCachedPreview returns null and
		// the next getPreviewBitmap reloads.
		if (pRef != null && pRef.get() != null) {
			final Bitmap bmp = pRef.get();
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
			pRef.enqueue();
			pRef.clear();
		}
	}

	static {
		dateComparator = new DateComparator();
		// Some names map to null, so only containsKey can tell a reserved name from an absent one;
		// get returns null for both.
		reservedNames = new HashMap<String, String>();
		reservedNames.put("launcher", "res/drawable-hdpi");
		reservedNames.put("preview", null);
		reservedNames.put("info.json", null);
		reservedNames.put("attachment", null);
		reservedNames.put("META-INF", null);
	}

}
