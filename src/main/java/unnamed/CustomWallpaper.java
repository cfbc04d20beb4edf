/*
 * Represents the user's custom wallpaper choice under the fixed key custom_wallpaper. It carries
 * no image data: every stream and bitmap accessor returns null and preview is off, and it is shown
 * from a drawable resource or a solid ColorDrawable fallback. Applying it stores its own key as
 * the current theme, which is what isApplied then compares against.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.R;

import java.io.InputStream;

public class CustomWallpaper extends WallpaperItem {
    public CustomWallpaper(Context context) {
        super(context, "custom_wallpaper");
    }

    public Drawable getCustomDrawable() {
        return context.getResources().getDrawable(R.drawable.custom_wallpaper);
    }

    public Drawable getFallbackDrawable() {
        return new ColorDrawable(0xFFF6B805);
    }

    public void applyCustom() {
        setCurrentTheme("custom_wallpaper", context);
    }

    /**
     * Static form of applyCustom for callers without an instance; both store the same key.
     */
    public static void applyCustomTo(Context context) {
        setCurrentTheme("custom_wallpaper", context);
    }

    @Override
    public boolean isApplied() {
        return getCurrentTheme(context).equals(name);
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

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
