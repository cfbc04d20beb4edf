/*
 * Base for font entries in the font picker, holding the name and size text shown for each and a
 * soft-referenced cover bitmap. listAvailable gathers downloaded fonts whose .ttf exists, adds the
 * built-in default font and sorts the list by modification time, newest first. start runs the
 * subclass prepare step that applies a font.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class FontBase {
	protected static final Comparator<FontBase> SORT_BY_MODIFIED = new FontComparator();

	public static final String fontRoot = StorageUtils.resolvePath("font");
	protected Context context;
	protected String dirName;
	protected String displayName;
	protected String sizeText;
	protected String author;

	/**
	 * The soft reference lets the cover be reclaimed under memory pressure; getBitmap reloads it
	 * when that happens.
	 */
	private SoftReference<Bitmap> cachedBitmap;

	protected abstract Bitmap loadCover();

	protected abstract int prepare(Handler handler);

	public abstract void delete(FontListener listener);

	public abstract boolean isCurrent();

	public abstract Bitmap loadPreview(String path);

	public abstract boolean fontFileExists();

	public abstract long getModifiedTime();

	public abstract boolean canApply();

	public abstract List<String> getPreviewPaths();

	public abstract boolean hasAssets();

	public abstract boolean isFallback();

	public abstract boolean isPackaged();

	public FontBase(Context context, String dirName, String displayName,
			String author, int sizeKb) {
		this.context = context;
		this.dirName = dirName;
		this.displayName = displayName;
		this.author = author;
		// sizeKb goes through AppUtils.formatSize; subclasses may overwrite sizeText later.
		this.sizeText = AppUtils.formatSize((long) sizeKb);
	}

	public String getDirName() {
		return this.dirName;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Default version 1; subclasses with version data override it.
	 */
	public int getVersion() {
		return 1;
	}

	public int start(Handler handler) {
		return prepare(handler);
	}

	public Bitmap getBitmap() {
		Bitmap bitmap = getCachedBitmap();

		// A cleared reference or a recycled bitmap both trigger a fresh loadCover, whose result,
		// even null, replaces the cache.
		if ((bitmap == null) || (bitmap.isRecycled())) {
			bitmap = loadCover();
			this.cachedBitmap = new SoftReference<Bitmap>(bitmap);
		}

		return bitmap;
	}

	public Bitmap getCachedBitmap() {
		return this.cachedBitmap == null ? null : this.cachedBitmap.get();
	}

	public void recycleBitmap() {
		recycleRef(this.cachedBitmap);
	}

	/**
	 * Recycles the bitmap if it is still live, then clears the reference so getCachedBitmap
	 * returns null.
	 */
	private static void recycleRef(SoftReference<Bitmap> ref) {
		if ((ref != null) && (ref.get() != null)) {
			Bitmap bitmap = ref.get();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			ref.enqueue();
			ref.clear();
		}
	}

	public static List<FontBase> listAvailable(Context context) {
		List<FontBase> result = new ArrayList<FontBase>();

		List<FontBase> temp = DownloadedFont.listInstalledFonts(context);
		for (FontBase s : temp) {
			if (s.fontFileExists())
				result.add(s);
		}

		// The default font is added without a file check, so the result always holds at least this
		// entry.
		result.add(new DefaultFont(context));
		Collections.sort(result, SORT_BY_MODIFIED);
		return result;
	}

}
