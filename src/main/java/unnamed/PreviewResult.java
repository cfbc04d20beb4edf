/*
 * Output of ThumbnailTask: the preview bitmap, which may be null, handed to
 * ThemeGridAdapter.applyBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

class PreviewResult {
	public Bitmap bitmap;
	final ThemeGridAdapter adapter;

	public PreviewResult(ThemeGridAdapter adapter, final Bitmap pBitmap, final String pPath) {
		super();
		this.adapter = adapter;
		bitmap = pBitmap;
	}
}
