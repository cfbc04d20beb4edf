/*
 * Two modes a wallpaper config can be in; WallpaperConfig defaults to DRAWABLE_ONLY.
 */
package unnamed;

public enum DrawableMode {
    NONE,
    DRAWABLE_ONLY;
}
