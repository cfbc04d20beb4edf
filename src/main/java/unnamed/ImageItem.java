/*
 * Image request bound to an ImageView, carrying a list index, a type and the wallpaper item whose
 * title getUrl2 returns.
 */
package unnamed;

import android.widget.ImageView;

public abstract class ImageItem extends BitmapRequest {

    public int index;
    public int type;
    public OnlineWallpaperItem item;
    public ImageView imageView;

    public ImageItem(ImageView imgV, int index, int type, OnlineWallpaperItem item) {
        this.index = index;
        this.item = item;
        this.type = type;
        this.imageView = imgV;
    }

    public String getUrl2() {
        return item.getTitle();
    }
}
