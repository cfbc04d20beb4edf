/*
 * Represents a wallpaper packaged as a drawable resource, keyed as default- plus a key name. It is
 * never removable and always previewable. Bitmaps are decoded straight from the resource, retrying
 * with a higher sampling factor when the first decode throws. listAll returns only the stock
 * default_workspace_bg entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo360.minilauncher.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BuiltInWallpaper extends WallpaperItem {
    protected int resId;

    public static BuiltInWallpaper newInstance(Context context) {
        return new BuiltInWallpaper(context);
    }

    public BuiltInWallpaper(Context context) {
        // This yields the key default-default_workspace_bg.
        this(context, "default_workspace_bg", R.drawable.default_workspace_bg);
    }

    public BuiltInWallpaper(Context context, String keyName, int resId) {
        super(context, defaultKey(keyName));

        this.resId = resId;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public void setListener(WallpaperListener listener) {
    }

    @Override
    public boolean isApplied() {
        final String current = getCurrentTheme(context);
        // Unlike the theme-bound wallpapers there is no fallback here: an empty or null stored
        // theme means not applied.
        return !TextUtils.isEmpty(current) && current.equals(name);
    }

    @Override
    public boolean supportsPreview() {
        return true;
    }

    @Override
    public InputStream openStream() {
        return context.getResources().openRawResource(resId);
    }

    @Override
    public Bitmap decodeBitmap() {
        return WallpaperUtils.loadBitmapFromResource(context, context.getResources(), resId, false);
    }

    @Override
    public Bitmap createBitmap() {
        Bitmap temp;
        try {
            // Any Throwable from the factor-1 decode, an OutOfMemoryError included, triggers one
            // retry at factor 2. If that also throws, null is returned.
            temp = BitmapUtils.decodeResourceSampled(context.getResources(), resId, 1, false);
        } catch (Throwable ignored) {
            try {
                temp = BitmapUtils.decodeResourceSampled(context.getResources(), resId, 2, false);
            } catch (Throwable ex) {
                temp = null;
            }
        }
        return temp;
    }

    @Override
    public Bitmap createThumbnail() {
        Bitmap temp;
        try {
            // Thumbnails start at factor 2 and fall back to factor 4, returning null if both
            // throw.
            temp = BitmapUtils.decodeResourceSampled(context.getResources(), resId, 2, false);
        } catch (Throwable ignored) {
            try {
                temp = BitmapUtils.decodeResourceSampled(context.getResources(), resId, 4, false);
            } catch (Throwable error) {
                temp = null;
            }
        }
        return temp;
    }


    public static List<WallpaperItem> listAll(Context context) {
        List<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>();
        wallpapers.add(new BuiltInWallpaper(context));
        return wallpapers;
    }

    public static String defaultKey(String name) {
        return "default-" + name;
    }

    @Override
    public long getOrder() {
        // A fixed 0, the same value a downloaded file with no readable timestamp reports.
        return 0;
    }
}
