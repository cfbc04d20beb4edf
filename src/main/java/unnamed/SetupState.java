package unnamed;

/**
 * Loading stages of WallpaperMenu. Order matters: resetState compares ordinals and loadItems
 * falls through in this order.
 */
enum SetupState {
    NONE,
    SYSTEM,
    AUTO,
    WALLPAPER,
    DONE
}
