package android.app.wallpaper;

/**
 * Host shim, not the platform's class: Robolectric 4.18.1's wallpaper shadow names this Android 16
 * type in its methods, which the SDK 35 android-all jar lacks, so without it WallpaperManager can't
 * load under Robolectric. Nothing calls it.
 */
public final class WallpaperDescription {
}
