package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Represents a theme unpacked into a directory named by its code under customDir, and reads its
 * metadata, previews and resources from there. Preview lookups go through listPreviewDirs, which
 * prefers locale-specific folders. Version and layout values come from an item loaded lazily
 * through a shared loader. isFree copies the theme's files into the current-theme directory.
 * listThemes scans customDir to build the list of available themes.
 */
public class ZipTheme extends BaseTheme {

    public static final Parcelable.Creator<ZipTheme> CREATOR = new ZipThemeCreator();
    protected String themeDir;

    private FontVersionLoader resourceLoader;

    /**
     * Loaded on first use by the version and layout getters. While the load returns null, it is
     * retried on each call.
     */
    private ItemBase themeInfo = null;

    protected ZipTheme(Context context, String code) {
        super(context, code);

        themeDir = customDir + code;
        resourceLoader = new FontVersionLoader(context, themeDir);
    }

    public ZipTheme(Parcel in) {
        super(in);
        // The parcel holds no directory, so the path and loader are rebuilt from the restored code
        // and context.
        themeDir = customDir + code;
        resourceLoader = new FontVersionLoader(context, themeDir);
    }

    public static ZipTheme create(Context context, String code) {
        // Only codes starting with "zip_" followed by one of two fixed package prefixes give a
        // theme; any other code gives null.
        if (code.startsWith("zip_" + "com.hola.launcher.theme.")
                || code.startsWith("zip_" + "com.qihoo360.launcher.theme.")) {
            return new ZipTheme(context, code);
        }
        return null;
    }

    @Override
    public boolean isAvailable() {
        return new File(themeDir).exists();
    }

    /**
     * Deletes the unpacked directory and broadcasts the removal with the full code, prefix
     * included. The callback is then told the theme is ready.
     */
    @Override
    public void fetch(Context context, Integer state, ThemeCallback callback) {
        FileSystemUtils.deleteFile(new File(getThemeDir()));
        Intent intent = new Intent();
        intent.setAction("theme_zip_removed");
        intent.putExtra("package_name", getCode());
        this.context.sendBroadcast(intent);
        if (callback != null) {
            callback.onThemeReady(this);
        }
    }

    public String getThemeDir() {
        return themeDir;
    }

    @Override
    public ThemeMetadata getInfo() {
        if (!hasInfo) {
            hasInfo = true;
            info = resourceLoader.loadThemeInfo();
        }
        return info;
    }

    protected String getPreviewDir() {
        // Falls back to the relative name "preview" when no non-empty folder is found.
        List<String> dirs = listPreviewDirs();
        if (dirs != null && dirs.size() > 0) {
            return dirs.get(0);
        } else {
            return "preview";
        }
    }


    /**
     * Lists non-empty preview folders from most to least specific. For example, with a name of
     * "ab_CD" the order is preview-ab_CD, then preview-ab, then preview.
     */
    protected List<String> listPreviewDirs() {
        List<String> dirs = new ArrayList<String>();
        String density = MathUtils.getLocaleName(context);
        String resName;
        File resDir;
        String[] resList;
        resName = "preview-" + density;
        resDir = new File(themeDir + "/" + resName);
        resList = resDir.list();
        if (resList != null && resList.length > 0) {
            dirs.add(themeDir + "/" + resName);
        }
        // indexOf > 0 excludes a leading underscore, which would leave an empty prefix.
        if (density.indexOf("_") > 0) {
            resName = "preview-" + density.substring(0, density.indexOf('_'));
            resDir = new File(themeDir + "/" + resName);
            resList = resDir.list();
            if (resList != null && resList.length > 0) {
                dirs.add(themeDir + "/" + resName);
            }
        }

        resName = "preview";
        resDir = new File(themeDir + "/" + resName);
        resList = resDir.list();
        if (resList != null && resList.length > 0) {
            dirs.add(themeDir + "/" + resName);
        }
        return dirs;
    }

    @Override
    public Bitmap loadDefaultPreview() {
        Bitmap bitmap = null;
        try {
            String dirName = getPreviewDir();
            if (dirName != null) {
                // preview1.jpg is tried before preview1.png; if neither exists the result is null.
                File file = new File(dirName, "preview1.jpg");
                if (file.exists()) {
                    bitmap = BitmapUtils.decodeFileScaled(file, itemWidth, itemHeight, true);
                    return bitmap;
                }
                file = new File(dirName, "preview1.png");
                if (file.exists()) {
                    bitmap = BitmapUtils.decodeFileScaled(file, itemWidth, itemHeight, true);
                    return bitmap;
                }
            }
        } catch (Exception e) {
            Log.e("Launcher.Theme", "Get overview image failed.", e);
        }
        return null;
    }

    @Override
    public List<String> getPreviewPaths() {
        List<String> results;
        try {
            String dirName = getPreviewDir();
            if (dirName == null) {
                results = Collections.emptyList();
            } else {
                File dir = new File(dirName);
                File[] files = dir.listFiles();
                // An empty folder gets an immutable empty list; the loop below adds nothing to it.
                results = files == null || files.length == 0 ? Collections.<String>emptyList() : new ArrayList<String>();
                if (files != null) {
                    for (File file : files) {
                        // Only names starting with "preview" or "tpreview" are kept.
                        if (file.getName().startsWith("preview") || file.getName().startsWith("tpreview")) {
                            results.add(file.getPath());
                        }
                    }
                    // The sort is by plain string, so "preview10" comes before "preview2".
                    Collections.sort(results);
                }
            }
        } catch (Exception e) {
            Log.e("Launcher.Theme", "Get preview image list failed.", e);
            results = Collections.emptyList();
        }
        return results;
    }

    @Override
    public Bitmap getBitmap(String path, boolean scaled) {
        Bitmap bitmap;
        if (scaled) {
            bitmap = BitmapUtils.decodeFileScaled(new File(path), itemWidth, itemHeight, true);
        } else {
            bitmap = BitmapUtils.decodeFile(path, true);
        }
        return bitmap;
    }

    @Override
    public WallpaperItem getDetailInfo() {
        return new ZipAttachedWallpaper(context, this, new ApkResources(resourceLoader));
    }

    @Override
    public boolean isDownloaded() {
        return resourceLoader.exists();
    }

    @Override
    public int getVersionCode() {
        if (themeInfo == null) {
            themeInfo = resourceLoader.load();
        }
        return themeInfo != null ? themeInfo.getVersion() : 0;
    }

    @Override
    public int getDensityDpi() {
        if (themeInfo == null) {
            themeInfo = resourceLoader.load();
        }
        // Reports the loaded item's preview width, or 320 when nothing loads.
        return themeInfo != null ? themeInfo.getPreviewWidth() : 320;
    }

    @Override
    public int getFileSize() {
        if (themeInfo == null) {
            themeInfo = resourceLoader.load();
        }
        return themeInfo != null ? ((WallpaperConfig) themeInfo).getLayout().fileSize : 0;
    }

    @Override
    public int getType() {
        if (themeInfo == null) {
            themeInfo = resourceLoader.load();
        }
        return themeInfo != null ? ((WallpaperConfig) themeInfo).getLayout().type : 0;
    }

    @Override
    public int getStatus() {
        if (themeInfo == null) {
            themeInfo = resourceLoader.load();
        }
        return themeInfo != null ? ((WallpaperConfig) themeInfo).getLayout().status : 0;
    }

    @Override
    public boolean isCompatible() {
        if (themeInfo == null) {
            themeInfo = resourceLoader.load();
        }
        // With no loaded item, the theme counts as compatible.
        return themeInfo != null ? ((WallpaperConfig) themeInfo).isEnabled() : true;
    }

    @Override
    public boolean isPaid() {
        return AssetsCheck.isAssetsPresent(themeDir);
    }

    /**
     * Builds the list of available themes from the "zip_" directories under customDir. Directories
     * whose codes fail create's prefix check are skipped. The result is sorted by dateComparator.
     */
    public static List<ThemeBase> listThemes(Context context) {
        File dir = new File(customDir);
        File[] files = dir.listFiles();
        List<ThemeBase> list = new ArrayList<ThemeBase>();
        if (files != null) {
            for (final File file : files) {
                if (file.isDirectory() && file.getName().startsWith("zip_")) {
                    ZipTheme theme = ZipTheme.create(context, file.getName());
                    if (theme != null && theme.isAvailable()) {
                        list.add(theme);
                    }
                }
            }
        }
        Collections.sort(list, dateComparator);
        return list;
    }


    /**
     * Copies every file of the unpacked theme into a folder named by the code under
     * currentThemeDir, renaming or skipping reserved paths. It then writes an info file with
     * version and density. Returns false when any copy fails, when nothing was copied, or on any
     * error.
     */
    @Override
    public boolean isFree() {
        try {
            Collection<File> files = FileSystemUtils.listFilesRecursive(new File(themeDir));
            File dest = new File(ThemeBase.currentThemeDir, getCode());
            boolean success = false;
            int count = 0;
            Set<String> reserved = reservedNames.keySet();
            for (File file : files) {
                // The extra 1 also strips the path separator after themeDir, leaving a relative
                // path.
                String source = file.getAbsolutePath().substring(themeDir.length() + 1);
                String target = source;
                boolean exists = false;
                for (String name : reserved) {
                    // The first reserved key that prefixes the path wins. The rest of the path is
                    // appended to the mapped name, and a null mapping marks the file to be
                    // skipped.
                    if (source.startsWith(name)) {
                        exists = true;
                        String real = reservedNames.get(name);
                        target = real != null ? real + source.substring(name.length()) : null;
                        break;
                    }
                }
                if (exists) {
                    if (target == null) {
                        continue;
                    }
                }
                success = true;
                count ++;
                try {
                    // Entries are read through the resource loader by relative path, and a null
                    // stream skips the file while it still counts.
                    InputStream is = resourceLoader.openEntry(source);
                    if (is != null) {
                        IoUtils.copyToFile(is, new File(dest, target));
                    }
                } catch (Throwable t) {
                    Log.e("Launcher.Theme", "Failed to copy theme file " + source, t);
                    // One failed copy aborts the whole operation, leaving any files already copied
                    // in place.
                    return false;
                }
            }
            if (count == 0) {
                success = false;
                Log.e("Launcher.Theme", "No resources files for this theme");
            } else {
                // The info file is written only when at least one file was copied, e.g.
                // "version:3\ndensity:320".
                FileSystemUtils.writeString(new File(dest, "info"), "version:" + getVersionCode() + "\n" + "density:" + getDensityDpi());
            }
            return success;
        } catch (Throwable t) {
            Log.e("Launcher.Theme", "Failed to unzip the theme apk.", t);
            return false;
        }
    }

    @Override
    public String getPackageName() {
        // Strips the "zip_" prefix that directory names and codes carry.
        return code.startsWith("zip_") ? code.substring("zip_".length()) : code;
    }

}
