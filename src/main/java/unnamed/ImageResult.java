/*
 * Carries a loaded thumbnail with the path of the request it answers, so applyLoaded can check it
 * still matches the view.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageResult {

    final WallpaperGridAdapter adapter;

    public ImageResult(
            WallpaperGridAdapter adapter, Bitmap bitmap2, String path) {
        this.adapter = adapter;

        this.bitmap = bitmap2;
        this.path = path;
    }

    public Bitmap bitmap;
    public String path;

}
