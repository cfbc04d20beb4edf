/*
 * Pairs an item position with the bitmap cached for it.
 */
package unnamed;

import android.graphics.Bitmap;

class CacheEntry {
    public int position;
    public Bitmap bitmap;
}
