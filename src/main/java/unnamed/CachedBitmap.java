/*
 * Soft reference to a bitmap, registered with a reference queue and tagged with its cache key and
 * owning BitmapCache.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class CachedBitmap extends SoftReference<Bitmap> {
    final BitmapCache owner;
    String key;

    public CachedBitmap(BitmapCache owner, Bitmap bitmap, ReferenceQueue referenceQueue, String key) {
        super(bitmap, referenceQueue);
        this.owner = owner;
        this.key = key;
    }

    /**
     * The bitmap is recycled only when asked and only if it is still reachable and not yet
     * recycled. The reference is cleared either way.
     */
    public void recycle(boolean recycleBitmap) {
        Bitmap bitmap = get();
        if (recycleBitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        clear();
    }
}
