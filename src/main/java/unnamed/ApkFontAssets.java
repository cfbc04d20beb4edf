/*
 * Apk-based font whose .ttf lies under assets/fonts and whose preview images lie under
 * assets/preview in the unpacked folder.
 */
package unnamed;

import android.content.Context;

public class ApkFontAssets extends ApkFont {
    protected String getFontSubdir() {
        return "assets/fonts";
    }

    protected String getPreviewSubdir() {
        return "assets/preview";
    }

    @Override
    public boolean isPackaged() {
        return true;
    }

    public ApkFontAssets(Context context, String dirName) {
        super(context, dirName);
    }

}
