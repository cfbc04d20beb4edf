package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The system wallpaper as it was before the launcher changed it: WallpaperUtils.backupWallpaper
 * copies it to WALLPAPER_PATH, and the default theme brings it back from there.
 */
public class DefaultWallpaper extends WallpaperItem {

    public static final String WALLPAPER_PATH = new File(StorageUtils.getDataDir(), "files/default_wallpaper").getPath();

    public DefaultWallpaper(Context context) {
        super(context, BuiltInWallpaper.defaultKey("system_wallpaper"));
    }

    public boolean exists() {
        File file = new File(WALLPAPER_PATH);
        return file.isFile() && file.length() > 0;
    }

    @Override
    public boolean isApplied() {
        final String current = getCurrentTheme(context);
        return !TextUtils.isEmpty(current) && current.equals(name);
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public void setListener(WallpaperListener listener) {
        // Never removable, so there is nothing to confirm.
    }

    @Override
    public boolean supportsPreview() {
        return exists();
    }

    @Override
    public InputStream openStream() {
        try {
            return exists() ? new FileInputStream(WALLPAPER_PATH) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Bitmap decodeBitmap() {
        return WallpaperUtils.loadBitmapFromPath(context, WALLPAPER_PATH, false);
    }

    @Override
    protected Bitmap createBitmap() {
        // Full size first; on running out of memory, half size, then null.
        try {
            return BitmapUtils.decodeFileSampled(WALLPAPER_PATH, 1, false);
        } catch (Throwable ignored) {
            try {
                return BitmapUtils.decodeFileSampled(WALLPAPER_PATH, 2, false);
            } catch (Throwable error) {
                return null;
            }
        }
    }

    @Override
    protected Bitmap createThumbnail() {
        try {
            return BitmapUtils.decodeFileSampled(WALLPAPER_PATH, 2, false);
        } catch (Throwable ignored) {
            try {
                return BitmapUtils.decodeFileSampled(WALLPAPER_PATH, 4, false);
            } catch (Throwable error) {
                return null;
            }
        }
    }

    @Override
    public long getOrder() {
        // Ranks with the built-in wallpaper, ahead of file and theme wallpapers.
        return 0;
    }
}
