package unnamed;

import android.widget.ImageView;

/**
 * Loads the small cover of an online wallpaper for the gallery page at index; type is the page's
 * offset from the current page when the request was made.
 */
public class ThumbnailRequest extends ImageItem {

    public ThumbnailRequest(ImageView imgV, int index, int type, OnlineWallpaperItem item) {
        super(imgV, index, type, item);
    }

    @Override
    public String getUrl() {
        return item.getUrl();
    }
}
