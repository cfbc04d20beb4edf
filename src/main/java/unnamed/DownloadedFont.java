/*
 * Base for fonts stored in their own folder under downloadDir, named by a zip_ or apk_ prefix plus
 * a package name. The constructor finds the first .ttf in the font subfolder and reads the display
 * name, author and size from a locale-specific info.json; subclasses name the subfolders. Cover
 * and preview images are looked up in a locale-specific preview folder with the same fallback
 * order. Static helpers first mirror matching installed packages into downloadDir, then build one
 * font object per folder according to its name prefix.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DownloadedFont extends FontBase {
    public static final String downloadDir = FontBase.fontRoot + "/download/";
    protected String fontDir;
    protected String fontPath;
    /**
     * Last-modified time of the .ttf file, set only when an info file was found; otherwise it
     * stays 0, which sorts such fonts last.
     */
    private long modifiedTime = 0;

    protected abstract String getFontSubdir();
    protected abstract String getPreviewSubdir();
    protected abstract String getAssetsSubdir();


    public DownloadedFont(Context context, String dirName) {
        super(context, dirName, null, null, 0);
        this.fontDir = downloadDir + dirName;
        // Subclass subdir getters run here during construction, before subclass fields are set, so
        // they must not rely on those fields.
        this.fontPath = findTtfPath(new File(fontDir, getFontSubdir()));

        // When no info file is found or reading fails, the display name and author stay null and
        // the size text stays the one formatted from 0.
        try {
            readInfoFile(new File(fontDir, getAssetsSubdir()), "info.json");
        } catch (Exception e) {
            Log.e("Launcher.Font", "Failed to get the info for the downloaded font: " + dirName, e);
        }
    }

    /**
     * For a locale name such as zh_CN the order is preview-zh_CN, then preview-zh, then the plain
     * preview folder, which is returned even when it does not exist.
     */
    private String resolveFontDir() {
        String baseDir = getPreviewSubdir();
        String countryCode = MathUtils.getLocaleName(this.context);
        String path = this.fontDir + "/" + baseDir + "-" + countryCode;
        File dir = new File(path);

        if (!dir.exists() || !dir.isDirectory()) {
            // indexOf above 0 requires a language part before the underscore.
            if (countryCode.indexOf('_') > 0) {
                path = this.fontDir + "/" + baseDir + "-"
                        + countryCode.substring(0, countryCode.indexOf('_'));
                dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    return path;
                }
            }

            path = this.fontDir + "/" + baseDir;
        }

        return path;
    }

    /**
     * Takes the first name ending in .ttf in listing order, and returns an empty string when the
     * folder is missing or holds none.
     */
    private String findTtfPath(File dir) {
        File ttfFile = null;

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".ttf")) {
                        ttfFile = file;
                        break;
                    }
                }
            }
        }

        return ttfFile == null ? "" : ttfFile.getPath();
    }

    /**
     * Tries info.json-<locale>, then info.json-<language> when the locale has an underscore, then
     * plain info.json; the first file that exists wins, and with none the fields stay unchanged.
     */
    private void readInfoFile(File dir, String filename) throws IOException, JSONException {
        String countryCode = MathUtils.getLocaleName(this.context);
        File file = new File(dir, filename + "-" + countryCode);
        if (file.exists()) {
            parseInfoJson(FileSystemUtils.readText(file));
            // The timestamp comes from the font file, not from the info file.
            updateModifiedTime(this.fontPath);
        } else {
            if (countryCode.indexOf('_') > 0) {
                file = new File(dir, filename + "-" + countryCode.substring(0, countryCode.indexOf('_')));
                if (file.exists()) {
                    parseInfoJson(FileSystemUtils.readText(file));
                    updateModifiedTime(this.fontPath);
                    return;
                }
            }
            file = new File(dir, filename);
            if (file.exists()) {
                parseInfoJson(FileSystemUtils.readText(file));
                updateModifiedTime(this.fontPath);
            }
        }
    }

    private void updateModifiedTime(String path) {
        File file = new File(path);
        if (file.exists())
            this.modifiedTime = file.lastModified();
    }

    private void parseInfoJson(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        // optString yields an empty string for a missing key, so absent fields become empty rather
        // than null.
        this.displayName = AppUtils.formatName(json.optString("name"));
        this.author = json.optString("author");
        this.sizeText = json.optString("size");
    }

    @Override
    public boolean fontFileExists() {
        // fontPath not empty, ttf exist
        File file = new File(this.fontPath);
        return file.exists();
    }

    public String getFontPath() {
        return this.fontPath;
    }

    @Override
    public boolean canApply() {
        return !isCurrent();
    }

    @Override
    public boolean isCurrent() {
        // A font is current when its .ttf path equals the id stored for the current typeface.
        if (this.fontPath != null && this.fontPath.equals(TypefaceSource.getCurrentId(this.context)))
            return true;
        else
            return false;
    }

    @Override
    public void delete(FontListener listener) {
        // Removes the whole font folder, then reports to the listener when one is given.
        FileSystemUtils.delete(new File(this.fontDir));
        if (listener != null)
            listener.onFontRemoved(this);
    }

    @Override
    protected Bitmap loadCover() {
        try {
            // cover.jpg wins over cover.png; with neither file, or on any error, the result is
            // null.
            String coverDir = new File(resolveFontDir()).getPath();
            if (coverDir != null) {
                File file = new File(coverDir, "cover.jpg");
                if (file.exists())
                    return BitmapUtils.decodeFileForDensity(this.context, file.getPath(), 0.5f, true);

                file = new File(coverDir, "cover.png");
                if (file.exists())
                    return BitmapUtils.decodeFileForDensity(this.context, file.getPath(), 0.5f, true);
            }
        } catch (Exception e) {
            Log.e("Launcher.Font", "Get overview image failed.", e);
        }

        return null;
    }

    @Override
    public List<String> getPreviewPaths() {
        List<String> paths = null;
        try {
            String previewDir = new File(resolveFontDir()).getPath();
            if (previewDir == null) {
                paths = Collections.emptyList();
            } else {
                // Only names starting with preview are kept, sorted as strings, so preview10.jpg
                // sorts before preview2.jpg; an empty or unreadable folder, or any error, gives an
                // empty list.
                File[] files = new File(previewDir).listFiles();
                if (files == null || files.length == 0) {
                    paths = Collections.emptyList();
                } else {
                    paths = new ArrayList<String>();
                    for (File file : files) {
                        String name = file.getName();
                        if (name.startsWith("preview"))
                            paths.add(file.getPath());
                    }

                    Collections.sort(paths);
                }
            }
        } catch (Exception e) {
            Log.e("Launcher.Font", "Get preview image list failed.", e);
            paths = Collections.emptyList();
        }

        return paths;
    }

    @Override
    public Bitmap loadPreview(String path) {
        return BitmapUtils.decodeFile(path, true);
    }

    @Override
    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public static List<FontBase> listInstalledFonts(Context context) {
        // Packages with either of the two font prefixes are copied into downloadDir when their
        // apk_ folder is missing; packages already mirrored are not copied again.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.startsWith("com.monotype.android.font.com.hola.launcher.font.")
                    || info.packageName.startsWith("com.monotype.android.font.com.qihoo360.launcher.font.")) {
                File file = new File(downloadDir, "apk_" + info.packageName);
                if (!file.exists()) {
                    ApkFont.copyFromPackage(context, info.packageName);
                }
            }
        }

        File[] files = new File(downloadDir).listFiles();
        List<FontBase> small = new ArrayList<FontBase>();
        if (files != null) {
            for (File dir : files) {
                // Plain files and folders ending in -unzip are skipped; folders whose prefix
                // matches no font kind give null and are dropped.
                if (dir.isDirectory() && !dir.getName().endsWith("-unzip")) {
                    DownloadedFont item = createFont(context, dir.getName());
                    if (item != null)
                        small.add(item);
                }
            }
        }

        return small;
    }

    /**
     * Chooses the class from the folder prefix: zip_ with the first package prefix gives
     * ZipFontFolder and with the second DataFont; apk_ with the first gives ApkFontAssets and with
     * the second ConvertedFont. Any other name, or a constructor that throws, gives null.
     */
    public static DownloadedFont createFont(Context context, String dirName) {
        DownloadedFont font = null;

        if (dirName.startsWith("zip_")) {
            try {
                if (dirName.startsWith("zip_com.monotype.android.font.com.hola.launcher.font.")) {
                    font = new ZipFontFolder(context, dirName);
                } else if (dirName.startsWith("zip_com.monotype.android.font.com.qihoo360.launcher.font.")) {
                    font = new DataFont(context, dirName);
                }
            } catch (Exception e) {
            }
        } else {
            try {
                if (dirName.startsWith("apk_com.monotype.android.font.com.hola.launcher.font.")) {
                    font = new ApkFontAssets(context, dirName);
                } else if (dirName.startsWith("apk_com.monotype.android.font.com.qihoo360.launcher.font.")) {
                    font = new ConvertedFont(context, dirName);
                }
            } catch (Exception e) {
            }
        }

        return font;
    }

    public static boolean isInstalled(Context context, String dirName) {
        DownloadedFont font = createFont(context, dirName);
        // A folder with no matching font kind counts as not installed.
        return font == null ? false : font.fontFileExists();
    }

    public static boolean isApplied(Context context, String dirName) {
        DownloadedFont font = createFont(context, dirName);
        return font == null ? false : font.isCurrent();
    }

    public boolean isNewerThan(Context context, String id, int version, String md5) {
        // True only when the offered version is above the local one, e.g. offered 5 over local 3
        // gives true, and 3 over 3 gives false.
        return version > getVersion();
    }
}
