package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Entry with no stream or bitmaps. supportsPreview returns false, so loadAll never lists it.
 */
public class LiveWallpaper extends WallpaperItem {

    public LiveWallpaper(Context context) {
        super(context, "live_wallpaper");
    }

    public Drawable getIcon() {
        return context.getResources().getDrawable(com.qihoo360.minilauncher.R.drawable.live_wallpaper);
    }

    public Drawable getPlaceholder() {
        return new ColorDrawable(0xff12d1ec);
    }

    @Override
    public boolean isApplied() {
        // Applied only when the stored theme key equals this item's name, "live_wallpaper", which
        // applyLive stores.
        return getCurrentTheme(context).equals(name);
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    /**
     * Only records the theme key; it sets no wallpaper itself.
     */
    public void applyLive() {
        WallpaperItem.setCurrentTheme("live_wallpaper", context);
    }

    public static void setLiveWallpaper(Context context) {
        WallpaperItem.setCurrentTheme("live_wallpaper", context);
    }

    /**
     * The listener is ignored.
     */
    @Override
    public void setListener(WallpaperListener listener) {

    }

    @Override
    public boolean supportsPreview() {
        return false;
    }

    @Override
    public long getOrder() {
        return 0;
    }

    @Override
    public InputStream openStream() {
        return null;
    }

    @Override
    public Bitmap decodeBitmap() {
        return null;
    }

    @Override
    protected Bitmap createBitmap() {
        return null;
    }

    @Override
    protected Bitmap createThumbnail() {
        return null;
    }
}
