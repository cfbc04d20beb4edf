package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One entry of WallpaperMenu: the store entry (its own drawable and label) or a wallpaper.
 */
class IconItem {

    enum Type {
        STORE,
        WALLPAPER
    }

    Type type;
    WallpaperItem wallpaper;
    Drawable drawable;
    int labelRes;

    private IconItem() {
    }

    static IconItem ofStore() {
        IconItem item = new IconItem();
        item.type = Type.STORE;
        return item;
    }

    static IconItem ofWallpaper(WallpaperItem wallpaper) {
        IconItem item = new IconItem();
        item.type = Type.WALLPAPER;
        item.wallpaper = wallpaper;
        return item;
    }
}
