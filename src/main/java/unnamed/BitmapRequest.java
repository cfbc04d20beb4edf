/*
 * Base type for a bitmap load: subclasses supply the URL, the loader stores its result in bitmap,
 * and the cache file name is derived lazily from the URL through HexDigest.hashHex.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapRequest {
    private String fileName = null;
    public Bitmap bitmap;
    private boolean cacheable = true;

    public abstract String getUrl();

    public void onBitmapReady() {

    }

    public String getFileName() {
        if (fileName == null || fileName.equals("")) {
            fileName = HexDigest.hashHex(getUrl());
        }
        return fileName;
    }

    public boolean isCacheable() {
        return cacheable;
    }

}
