/*
 * Turns a bitmap into a drawable. It builds a nine-patch drawable when the bitmap carries
 * nine-patch chunk data and a plain bitmap drawable otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public class DrawableUtils {

    /**
     * Convert android.graphics.Bitmap to android.graphics.drawable.Drawable.
     * NinePatch supported.
     */
    public static Drawable toDrawable(Bitmap bitmap) {
        // Null input yields null rather than an empty drawable.
        if (bitmap == null) {
            return null;
        }

        Drawable drawable = null;
        byte[] chunk = bitmap.getNinePatchChunk();

        if (chunk == null) {
            drawable = new BitmapDrawable(bitmap);
        } else {
            NinePatch patch = new NinePatch(bitmap, chunk, null);
            drawable = new NinePatchDrawable(patch);
            // Only the nine-patch branch sets bounds, covering the bitmap's full width and height;
            // the plain bitmap branch sets none.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        return drawable;
    }
}
