package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * A theme's wallpaper: the first .jpg or .png in its "attachment" folder, read through the
 * theme's loader (package assets or unpacked folder).
 */
public class ApkResources implements WallpaperImageSource, InputStreamSource {

    private final FontVersionLoader loader;
    private String entry;
    private boolean entryResolved = false;

    public ApkResources(FontVersionLoader loader) {
        this.loader = loader;
    }

    private String getEntry() {
        if (!entryResolved) {
            entryResolved = true;
            String[] names = loader.listEntries("attachment");
            if (names != null) {
                for (String name : names) {
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                        entry = "attachment/" + name;
                        break;
                    }
                }
            }
        }
        return entry;
    }

    @Override
    public boolean supportsPreview() {
        return getEntry() != null;
    }

    @Override
    public InputStream openStream() {
        return getEntry() == null ? null : loader.openEntry(getEntry());
    }

    @Override
    public Bitmap decodeBitmap(Context context) {
        return WallpaperUtils.loadBitmapFromSource(context, this, false);
    }

    @Override
    public Bitmap createBitmap() {
        // Full size first; on running out of memory, half size, then null.
        try {
            return decodeSampled(1);
        } catch (Throwable ignored) {
            try {
                return decodeSampled(2);
            } catch (Throwable error) {
                return null;
            }
        }
    }

    @Override
    public Bitmap createThumbnail() {
        try {
            return decodeSampled(2);
        } catch (Throwable ignored) {
            try {
                return decodeSampled(4);
            } catch (Throwable error) {
                return null;
            }
        }
    }

    private Bitmap decodeSampled(int sampleSize) {
        InputStream is = openStream();
        if (is == null) {
            return null;
        }
        try {
            return BitmapUtils.decodeStreamSampled(is, null, sampleSize, false);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
