/*
 * Callback receiving a decoded bitmap, its list position and a source tag.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapDecoded(Bitmap bitmap, int position, Object targetTag);
}
