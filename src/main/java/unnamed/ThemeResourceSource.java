package unnamed;

import android.graphics.Bitmap;

import org.w3c.dom.Document;

/**
 * Where a theme's layout XML and images come from.
 */
public interface ThemeResourceSource {
    Document getDocument();

    Bitmap getBitmap(String resName);

    /** Changes whenever the theme's content may have changed. */
    String getCacheKey();
}
