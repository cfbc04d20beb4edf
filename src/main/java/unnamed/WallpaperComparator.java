package unnamed;

import java.util.Comparator;

final class WallpaperComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return compareWallpapers((WallpaperItem) first, (WallpaperItem) second);
    }

    /**
     * BuiltInWallpaper items come first, then DefaultWallpaper items, then the rest by getOrder,
     * highest first. For example, orders 5 and 9 put the 9 item first.
     */
    public final int compareWallpapers(WallpaperItem left, WallpaperItem right) {
        if ((left instanceof BuiltInWallpaper) && !(right instanceof BuiltInWallpaper)) {
            return -1;
        }
        if ((right instanceof BuiltInWallpaper) && !(left instanceof BuiltInWallpaper)) {
            return 1;
        }
        if ((left instanceof DefaultWallpaper) && !(right instanceof DefaultWallpaper)) {
            return -1;
        }
        if ((right instanceof DefaultWallpaper) && !(left instanceof DefaultWallpaper)) {
            return 1;
        }
        if (left.getOrder() == right.getOrder()) {
            return 0;
        }
        // higher order first
        return left.getOrder() <= right.getOrder() ? 1 : -1;
    }
}
