/*
 * Zip-based font read from the "data" subdirectory with previews under "previews", reported as not
 * packaged.
 */
package unnamed;

import android.content.Context;

public class DataFont extends ZipFontBase {
    public DataFont(Context context, String fontId) {
        super(context, fontId);
    }

    @Override
    protected String getFontSubdir() {
        return "data";
    }

    @Override
    protected String getPreviewSubdir() {
        return "previews";
    }

    @Override
    public boolean isPackaged() {
        return false;
    }
}
