/*
 * One cache entry: the item index it belongs to and that item's bitmap, null while loading.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageSlot {
	public int index;
	public Bitmap bitmap;
}
