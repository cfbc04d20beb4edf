/*
 * Holds a loaded font preview bitmap and its font directory path for the adapter's setThumbnail.
 */
package unnamed;

import android.graphics.Bitmap;

class FontLocalImageResult {
	public Bitmap bitmap;
	public String path;
	final FontGridAdapter owner;

	public FontLocalImageResult(FontGridAdapter owner, Bitmap bitmap, String path) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.path = path;
	}
}
