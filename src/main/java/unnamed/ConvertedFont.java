/*
 * Font laid out like an APK font whose file may need converting to TrueType before use. When its
 * config carries the "truetype" tag, fontPath is redirected to a converted .ttf in the font
 * directory's "converted" folder. prepare reports 1 when no font file is found. It reports 2 after
 * launching the conversion activity for a tagged font with no converted file yet. Otherwise it
 * saves the font as current and reports 0, and FontApplier.applyToFont turns these codes into
 * messages.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.List;

public class ConvertedFont extends ApkFont {
    public ConvertedFont(Context context, String fontId) {
        super(context, fontId);
        // Prefer an already converted .ttf file when one exists.
        if (resolveFontDir() && this.fontDir != null) {
            File file = new File(this.fontDir, "/converted");
            File ttfFile = null;
            File[] listFiles;
            if (file.isDirectory() && (listFiles = file.listFiles()) != null) {
                int length = listFiles.length;
                // The first .ttf in listFiles order wins, and that order is not sorted, so with
                // several .ttf files the pick is not fixed.
                for (int i = 0; i < length; i++) {
                    if (listFiles[i].getName().endsWith(".ttf")) {
                        ttfFile = listFiles[i];
                        break;
                    }
                }
            }
            if (ttfFile != null && ttfFile.exists()) {
                this.fontPath = ttfFile.getPath();
            }
        }
    }

    @Override
    protected String getFontSubdir() {
        return "assets/fonts";
    }

    @Override
    protected String getPreviewSubdir() {
        return "assets/previews";
    }

    @Override
    protected int prepare(Handler handler) {
        int i;
        if (fontFileExists()) {
            // Tagged fonts go through conversion first, and isConverted may switch fontPath to the
            // converted file as a side effect.
            if (resolveFontDir() && !isConverted()) {
                FontLibs.launchFontActivity(this.context, this.dirName, this.fontPath, true);
                i = 2;
            } else {
                getApplyTask().saveAsCurrent();
                i = 0;
            }
        } else {
            i = 1;
        }
        return i;
    }

    /**
     * Loads the config once through versionLoader and caches it in version. Returns true only for
     * a WallpaperConfig whose tags include "truetype" in any letter case, and false for null tags
     * or any other config type.
     */
    public boolean resolveFontDir() {
        if (this.version == null) {
            this.version = this.versionLoader.load();
        }
        if (this.version instanceof WallpaperConfig) {
            List<String> tags = ((WallpaperConfig) this.version).getTags();
            if (tags == null) {
                return false;
            }
            for (String tag : tags) {
                if (tag.equalsIgnoreCase("truetype")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isConverted() {
        if (!resolveFontDir() || this.fontPath == null) {
            return false;
        }
        // Example: for a fontPath ending in abc.ftf, if stripExtension yields abc, the file
        // checked is converted/abc_convert.ttf. When that file exists fontPath becomes its
        // absolute path, so later calls take the endsWith shortcut.
        if (this.fontPath.endsWith("_convert.ttf")) {
            return true;
        }
        File file = new File(this.fontPath);
        File file2 = new File(this.fontDir, "/converted");
        file2 = new File(file2, FileNameUtils.stripExtension(file.getName()) + "_convert.ttf");
        if (!file2.exists()) {
            return false;
        }
        this.fontPath = file2.getAbsolutePath();
        return true;
    }

    @Override
    public boolean isPackaged() {
        return false;
    }

    @Override
    public boolean fontFileExists() {
        if (!resolveFontDir()) {
            return super.fontFileExists();
        }
        // Uses the converted file only when the plain font file is missing, and updates fontPath
        // so later callers use it.
        boolean exists = super.fontFileExists();
        if (exists) {
            return exists;
        }
        File file = new File(this.fontPath);
        File file2 = new File(this.fontDir, "/converted");
        file2 = new File(file2, FileNameUtils.stripExtension(file.getName()) + "_convert.ttf");
        if (!file2.exists()) {
            return exists;
        }
        this.fontPath = file2.getAbsolutePath();
        return true;
    }
}
