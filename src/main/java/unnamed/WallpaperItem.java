package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主题壁纸基类
 *
 */
public abstract class WallpaperItem implements Selectable {

    /**
     * Shared ordering used by loadAll; WallpaperComparator holds the ranking rules.
     */
    protected static final Comparator<WallpaperItem> comparator = new WallpaperComparator();
    /**
     * Cached theme key. Null means not loaded yet, so getCurrentTheme reads preferences once; an
     * empty string means no theme is set.
     */
    private static String currentTheme;

    protected Context context;
    protected String name;

    /**
     * Soft references let the system reclaim decoded bitmaps under memory pressure; the getters
     * rebuild them on demand.
     */
    private SoftReference<Bitmap> bitmapRef;
    private SoftReference<Bitmap> thumbnailRef;

    public abstract void setListener(WallpaperListener listener);

    public WallpaperItem(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public abstract boolean isApplied();

    public abstract boolean isRemovable();

    public abstract boolean supportsPreview();

    public abstract InputStream openStream();

    public abstract Bitmap decodeBitmap();

    /**
     * Rebuilds when the reference was cleared or the bitmap recycled. A null from createBitmap is
     * still wrapped, so the next call tries again.
     */
    public final Bitmap getBitmap() {
        Bitmap bitmap = bitmapRef == null ? null : bitmapRef.get();
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = createBitmap();
            bitmapRef = new SoftReference<Bitmap>(bitmap);
        }
        return bitmap;
    }

    protected abstract Bitmap createBitmap();

    public final Bitmap getThumbnail() {
        Bitmap bitmap = getCachedThumbnail();
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = createThumbnail();
            thumbnailRef = new SoftReference<Bitmap>(bitmap);
        }
        return bitmap;
    }

    protected abstract Bitmap createThumbnail();

    /**
     * Never creates a thumbnail; returns null when nothing is cached.
     */
    public final Bitmap getCachedThumbnail() {
        Bitmap bitmap = thumbnailRef == null ? null : thumbnailRef.get();
        return bitmap;
    }

    public boolean applyDefault() {
        return applyWithHandler(null);
    }

    public boolean applyWithHandler(Handler notifyHandler) {
        return applyToWallpaper(notifyHandler, false);
    }

    /**
     * Low-density screens always decode a bitmap. Otherwise the stream is probed first and a
     * bitmap is decoded only when it does not fit. An OutOfMemoryError leaves bitmap null, so the
     * stream path is used instead.
     */
    public boolean applyToWallpaper(Handler notifyHandler, boolean ignoreSize) {
        boolean result = false;
        InputStream instream = null;
        Bitmap bitmap = null;
        int output[] = new int[2];
        try {
            if (DisplayMetrics.DENSITY_DEVICE < DisplayMetrics.DENSITY_HIGH) {
                try {
                    bitmap = decodeBitmap();
                } catch (OutOfMemoryError e) {
                }
            } else {
                // fitsScreen consumes this stream, so it is closed below and a fresh one is opened
                // for applying.
                instream = openStream();
                boolean fits = WallpaperUtils.fitsScreen(context, instream, output);
                if (fits) {
                    // applied from a fresh stream below
                } else {
                    try {
                        bitmap = decodeBitmap();
                    } catch (OutOfMemoryError e) {
                    }
                }
                if (instream != null) {
                    IoUtils.closeQuietly(instream);
                    instream = null;
                }
            }

            // output carries the size to applyWallpaper. On the stream path it holds what
            // fitsScreen wrote, or zeros on the low-density path.
            if (bitmap != null) {
                output[0] = bitmap.getWidth();
                output[1] = bitmap.getHeight();
                result = WallpaperUtils.applyWallpaper(context, null, bitmap, name, notifyHandler, output, ignoreSize);
            } else {
                if (instream == null) {
                    instream = openStream();
                }
                if (instream != null) {
                    result = WallpaperUtils.applyWallpaper(context, instream, null, name, notifyHandler, output, ignoreSize);
                }
            }

            return result;
        } finally {
            // Runs on every exit. The bitmap decoded for applying is recycled here after use.
            if (instream != null) {
                IoUtils.closeQuietly(instream);
            }
            BitmapUtils.recycle(bitmap);
        }
    }

    protected void applyIfActive() {
        if (isApplied()) {
            CustomWallpaper.applyCustomTo(context);
        }
    }

    /**
     * Later getBitmap and getThumbnail calls rebuild both bitmaps, because the getters check
     * isRecycled.
     */
    public void recycleBitmaps() {
        recycleReference(bitmapRef);
        recycleReference(thumbnailRef);
    }

    private static void recycleReference(SoftReference<Bitmap> ref) {
        if (ref != null && ref.get() != null) {
            Bitmap bmp = ref.get();
            if (!bmp.isRecycled()) bmp.recycle();
            ref.enqueue();
            ref.clear();
        }
    }

    public abstract long getOrder();


    /**
     * Only items that support preview are listed. The sort is stable, so inserting
     * DefaultWallpaper at 0 only places it ahead of items that rank equal to it.
     */
    public static List<WallpaperItem> loadAll(Context context) {
        List<WallpaperItem> list = new ArrayList<WallpaperItem>();
        for (WallpaperItem w : DownloadedWallpaper.listDownloaded(context)) {
            if (w.supportsPreview()) {
                list.add(w);
            }
        }
        for (WallpaperItem w : AttachedWallpaper.listAttached(context)) {
            if (w.supportsPreview()) {
                list.add(w);
            }
        }
        for (WallpaperItem w : ZipAttachedWallpaper.listZipAttached(context)) {
            if (w.supportsPreview()) {
                list.add(w);
            }
        }
        for (WallpaperItem w : BuiltInWallpaper.listAll(context)) {
            if (w.supportsPreview()) {
                list.add(w);
            }
        }
        WallpaperItem w1 = new DefaultWallpaper(context);
        if (w1.supportsPreview()) {
            list.add(0, w1);
        }
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Persists first, then updates the cache, so later reads skip preferences.
     */
    public static void setCurrentTheme(String value, Context context) {
        PrefsHelper.putString(context, "pref_current_theme_wallpaper", value);
        currentTheme = value;
    }

    /**
     * Drops only the cache; the next getCurrentTheme reloads the stored value.
     */
    public static void clearCurrentTheme() {
        currentTheme = null;
    }

    public static String getCurrentTheme(Context context) {
        if (currentTheme == null) {
            currentTheme = PrefsHelper.getString(context, "pref_current_theme_wallpaper", "");
        }
        return currentTheme;
    }

    public static boolean hasCurrentTheme(Context context) {
        return !TextUtils.isEmpty(getCurrentTheme(context));
    }

    /**
     * Removes the known prefix up to the first '-', e.g. "zip_attached-sea" gives "sea". Returns
     * null for an empty theme or an unknown prefix.
     */
    public static String extractName(String theme) {
        if (!TextUtils.isEmpty(theme)
                && (theme.startsWith("default-")
                || theme.startsWith("attached-")
                || theme.startsWith("zip_attached-")
                || theme.startsWith("downloaded-"))) {
            return theme.substring(theme.indexOf("-") + 1);
        }
        return null;
    }

}
