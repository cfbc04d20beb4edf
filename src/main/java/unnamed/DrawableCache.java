/*
 * Loads an icon drawable, preferring the active theme's version over a default resource, and keeps
 * each result in a process-wide cache keyed by an integer read from resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class DrawableCache {
    private static final SparseArray<Drawable> drawableCache = new SparseArray<Drawable>();

    public static final void clearCache() {
        drawableCache.clear();
    }

    public static final Drawable loadDrawable(Context context, int resId, String packageName, int defaultResId) {
        boolean needShade = false;
        // The cache key is the integer value stored at resId, not resId itself, so two ids holding
        // the same value share one entry.
        int key = context.getResources().getInteger(resId);
        // A cached entry is returned before any theme check, so after a theme switch the old icon
        // stays until clearCache runs.
        Drawable result = drawableCache.get(key);
        if (result == null) {
            if (!ThemeBase.isUsingDefaultTheme(context)) {
                if (packageName != null) {
                    result = IconLoader.loadDrawable(context, packageName, true);
                    if (result == null && "app_net_qihoo_launcher_theme_store".equals(packageName)) {
                        result = IconLoader.loadDrawable(context, "app_net_qihoo_launcher_theme", true);
                    }
                }
                // When the theme has no icon for the package, the default icon is used and drawn
                // with shading, as it also is for the base version.
                needShade = result == null;
            }
            if (result == null) {
                result = IconLoader.loadDrawableById(context, defaultResId, true);
            }
            if (result != null) {
                Drawable bitmapResult = new BitmapBackedDrawable(IconUtils.createIconBitmap(result, context, needShade || ThemeBase.isBaseVersion(context)));
                drawableCache.put(key, bitmapResult);
                result = bitmapResult;
            }
        }
        return result;
    }
}
