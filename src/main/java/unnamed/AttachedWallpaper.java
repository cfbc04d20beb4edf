/*
 * Represents a wallpaper that ships with an installed theme package. Every image operation is
 * delegated to a WallpaperImageSource, and the sort order comes from the theme's modified time.
 * listAttached builds one item per theme from ThemeApk.listThemes, using each theme's
 * getDetailInfo. Removal goes through a confirmation dialog whose positive button reaches
 * applyTheme, which passes the theme's code to PackageUtils.uninstallApp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo360.minilauncher.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AttachedWallpaper extends WallpaperItem {
    private final ThemeBase theme;
    private final WallpaperImageSource imageSource;

    private long timestamp = 0;

    //参数parent是属于包装的主题得上下文对象，context是属于AttachedWallpaper得上下文对象
    public AttachedWallpaper(Context context, Context parent, ThemeBase theme, WallpaperImageSource imageSource) {
        // The key comes from the theme package's name rather than from context, so a package named
        // foo yields attached-foo.
        super(context, attachedKey(parent.getPackageName()));

        this.theme = theme;
        this.imageSource = imageSource;
        timestamp = theme.getInfo().modifiedTime;
    }

    @Override
    public boolean isRemovable() {
        // Removal is offered only while neither this wallpaper nor its owning theme is current.
        return !isApplied() && !theme.isCurrent();
    }

    @Override
    public void setListener(WallpaperListener listener) {
        AttachedRemoveListener l = new AttachedRemoveListener(this);
        DialogUtils.showConfirmDialog(context, context.getString(R.string.theme_wallpaper_remove),
            context.getString(R.string.theme_attached_wallpaper_confirm_remove, theme.getInfo().title),
            context.getString(R.string.ok), l,
            context.getString(R.string.cancel), l);
    }

    public void applyTheme() {
        PackageUtils.uninstallApp(context, theme.getCode());
    }

    @Override
    public boolean isApplied() {
        final String current = getCurrentTheme(context);
        // With no stored current theme, applied status falls back to whether the owning theme is
        // current. Otherwise the stored key must equal this item's key.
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

    public static List<WallpaperItem> listAttached(Context context) {
        List<ThemeBase> themes = ThemeApk.listThemes(context);

        List<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>(themes.size());
        for (ThemeBase aTheme : themes) {
            WallpaperItem wallpaper = aTheme.getDetailInfo();
            // Themes whose getDetailInfo returns null are skipped, so the list can be shorter than
            // the theme count.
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

    public static String attachedKey(String name) {
        return "attached-" + name;
    }
}
