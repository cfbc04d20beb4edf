/*
 * Pairs a wallpaper item with the path that identifies it; applyLoaded compares this path to
 * discard results meant for an earlier binding.
 */
package unnamed;

class ImageRequest {
    final WallpaperGridAdapter adapter;

    public ImageRequest(WallpaperGridAdapter adapter, String path, WallpaperItem p) {
        this.adapter = adapter;
        this.item = p;
        this.path = path;
    }

    public WallpaperItem item;
    public String path;
}
