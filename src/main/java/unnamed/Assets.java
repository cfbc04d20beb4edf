package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The current theme's content: the root element of its layout XML and its images, read through
 * the ThemeResourceSource set last. All state is static, so the theme set last serves every
 * reader.
 */
public class Assets {
    /** Root of the theme's layout XML, or null when no theme is set or it has no document. */
    public static Element rootElement = null;

    private static ThemeResourceSource source;
    private static Context context;
    private static final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    /**
     * Takes the theme's document and drops the images of the previous theme. A null source leaves
     * no theme.
     */
    public static synchronized void setSource(Context c, ThemeResourceSource s) {
        context = c;
        source = s;
        bitmaps.clear();
        rootElement = null;
        if (s != null) {
            Document document = s.getDocument();
            if (document != null) {
                rootElement = document.getDocumentElement();
            }
        }
    }

    /**
     * The named image, read once per theme and then kept; null when the theme has no such image.
     */
    public static synchronized Bitmap getBitmap(String name) {
        if (source == null || ThemeStringUtils.isEmpty(name)) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(name);
        if (bitmap == null) {
            bitmap = source.getBitmap(name);
            if (bitmap != null) {
                bitmaps.put(name, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * A new drawable over the named image (each caller sets its own bounds and alpha); null when
     * there is no such image.
     */
    public static Drawable getDrawable(String name) {
        return toDrawable(getBitmap(name), name);
    }

    /**
     * Like getDrawable, but reads the image from the theme again instead of the kept copy.
     */
    public static Drawable loadDrawable(String name) {
        if (source == null || ThemeStringUtils.isEmpty(name)) {
            return null;
        }
        return toDrawable(source.getBitmap(name), name);
    }

    /** A nine-patch image (one that carries its chunk) becomes a NinePatchDrawable. */
    private static Drawable toDrawable(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(context != null ? context.getResources() : null, bitmap, chunk, new Rect(), name);
        }
        return context != null ? new BitmapDrawable(context.getResources(), bitmap) : new BitmapDrawable(bitmap);
    }
}
