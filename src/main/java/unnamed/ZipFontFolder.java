/*
 * Zip font whose .ttf lies in a fonts folder and whose previews lie in a preview folder inside its
 * download folder.
 */
package unnamed;

import android.content.Context;

public class ZipFontFolder extends ZipFontBase {
    protected String getFontSubdir() {
        return "fonts";
    }

    protected String getPreviewSubdir() {
        return "preview";
    }

    @Override
    public boolean isPackaged() {
        return true;
    }

    public ZipFontFolder(Context context, String dirName) {
        super(context, dirName);
    }
}
