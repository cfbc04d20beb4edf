package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * The image behind a theme's own wallpaper.
 */
public interface WallpaperImageSource {

    boolean supportsPreview();

    InputStream openStream();

    /**
     * The image decoded to fit the screen, for setting it as the wallpaper.
     */
    Bitmap decodeBitmap(Context context);

    Bitmap createBitmap();

    Bitmap createThumbnail();
}
