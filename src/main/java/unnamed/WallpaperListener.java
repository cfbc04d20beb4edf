package unnamed;

/**
 * Notified with the wallpaper item that was selected.
 */
public interface WallpaperListener {
	public void onWallpaperSelected(WallpaperItem item);
}
