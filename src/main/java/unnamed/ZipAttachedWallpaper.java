/*
 * Represents a wallpaper bundled with a theme unpacked from an archive, keyed as zip_attached-
 * plus the theme code and ordered by the theme's modified time. Image work is delegated to a
 * WallpaperImageSource. listZipAttached builds one item per theme from ZipTheme.listThemes.
 * Removal goes through a confirmation dialog whose positive button calls deleteZip, which deletes
 * the theme folder and announces the removal by broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo360.minilauncher.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ZipAttachedWallpaper extends WallpaperItem {
    private final ZipTheme theme;
    private final WallpaperImageSource imageSource;
    private long timestamp = 0;

    public ZipAttachedWallpaper(Context context, ZipTheme theme, WallpaperImageSource imageSource) {
        super(context, zipAttachedKey(theme.getCode()));

        this.theme = theme;
        this.imageSource = imageSource;
        timestamp = theme.getInfo().modifiedTime;
    }

    @Override
    public boolean isRemovable() {
        // Removable only while neither this wallpaper nor its theme is current.
        return !isApplied() && !theme.isCurrent();
    }

    @Override
    public void setListener(WallpaperListener listener) {
        // The supplied listener, possibly null, is handed to ZipRemoveListener for use after
        // deletion.
        ZipRemoveListener l = new ZipRemoveListener(this, listener);
        DialogUtils.showConfirmDialog(context, context.getString(R.string.theme_wallpaper_remove),
            context.getString(R.string.theme_attached_wallpaper_confirm_remove, theme.getInfo().title),
            context.getString(R.string.ok), l,
            context.getString(R.string.cancel), l);
    }

    public void deleteZip() {
        FileSystemUtils.deleteRecursive(new File(theme.getThemeDir()));
        applyIfActive();

        // Receivers get action theme_zip_removed, with the removed theme's code in the
        // package_name extra.
        Intent intent = new Intent();
        intent.setAction("theme_zip_removed");
        intent.putExtra("package_name", theme.getCode());
        context.sendBroadcast(intent);
    }

    @Override
    public boolean isApplied() {
        final String current = getCurrentTheme(context);
        // An empty stored theme falls back to the theme's own current flag. Otherwise the keys
        // must match exactly.
        return TextUtils.isEmpty(current) ? theme.isCurrent() : current.equals(name);
    }

    @Override
    public boolean supportsPreview() {
        return imageSource.supportsPreview();
    }

    @Override
    public InputStream openStream() {
        return imageSource.openStream();
    }

    @Override
    public Bitmap decodeBitmap() {
        return imageSource.decodeBitmap(context);
    }

    @Override
    public Bitmap createBitmap() {
        return imageSource.createBitmap();
    }

    @Override
    public Bitmap createThumbnail() {
        return imageSource.createThumbnail();
    }

    public static List<WallpaperItem> listZipAttached(Context context) {
        List<ThemeBase> themes = ZipTheme.listThemes(context);

        List<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>(themes.size());
        for (ThemeBase aTheme : themes) {
            WallpaperItem wallpaper = aTheme.getDetailInfo();
            // Themes with no detail wallpaper are left out.
            if (wallpaper != null) {
                wallpapers.add(wallpaper);
            }
        }

        return wallpapers;
    }

    @Override
    public long getOrder() {
        return timestamp;
    }

    /**
     * A theme code of foo gives zip_attached-foo.
     */
    public static String zipAttachedKey(String name) {
        return "zip_attached-" + name;
    }
}
