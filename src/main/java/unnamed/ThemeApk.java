/*
 * A theme shipped as an installed package, whose code doubles as its package name. Assets and
 * previews are read through the package's AssetManager, and metadata and entries through
 * ApkLoader. The version, density, size, type, status and compatibility getters share one lazily
 * loaded themeMeta and fall back to defaults when it is null. isFree copies the package's asset
 * files into a per-theme folder under currentThemeDir and then writes an info file. listThemes
 * builds one ThemeApk per installed package with an accepted name prefix.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.qihoo360.minilauncher.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeApk extends BaseTheme {

    /**
     * Parcel uses this to rebuild instances through the Parcel constructor below.
     */
    public static final Parcelable.Creator<ThemeApk> CREATOR = new ThemeApkCreator();

    /** 主题装饰包元数据 **/
    private ItemBase   themeMeta = null;

    /**
     * Source of theme info, metadata and raw package entries.
     */
    private ApkLoader apkLoader;

    protected ThemeApk(Context context, String code) throws PackageManager.NameNotFoundException {
        super(context, code);
        apkLoader = new ApkLoader(context, code);
    }
    public ThemeApk(Parcel pac){
        super(pac);
        // If the package is missing, the failure is swallowed and apkLoader stays null.
        try {
            apkLoader = new ApkLoader(App.getContext(), code);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


    public static ThemeApk fromPackage(Context context, String code) {
            // Only packages with one of two fixed name prefixes count as themes. Any constructor
            // failure, such as a missing package, yields null.
            if (code.startsWith("com.hola.launcher.theme.") || code.startsWith("com.qihoo360.launcher.theme.")) {
                try {
                    return new ThemeApk(context, code);
                } catch (Exception e) {
                }
            }

        return null;
    }

    /**
     * True while the zip form ("zip_" + name) of the theme is on the device.
     */
    public static boolean zipThemeExists(Context context, String name) {
        return BaseTheme.isThemeAvailable(context, "zip_" + name);
    }

    @Override
    public boolean isAvailable() {
        return PackageUtils.isAppInstalled(context, getCode());
    }

    @Override
    public void fetch(Context context, Integer requestCode,ThemeCallback cb) {
        // Both branches uninstall the package; a request code asks for a result back.
        if (requestCode != null) {
            PackageUtils.uninstallAppForResult(context, getCode(), requestCode.intValue());
        } else {
            PackageUtils.uninstallApp(context, getCode());
        }
    }

    @Override
    public ThemeMetadata getInfo() {
        // hasInfo is set before loading, so a null result is kept and not retried.
        if (!hasInfo) {
            hasInfo = true;
            this.info = apkLoader.loadThemeInfo();
        }
        return info;
    }

    @Override
    public Bitmap loadDefaultPreview() {
        try {
            // Loads preview1 from the best preview folder, sized to itemWidth by itemHeight; any
            // failure gives null.
            return BitmapUtils.loadAssetBitmap(context, code, pickPreviewDir(MathUtils.getPackageAssets(context, code)) + "/preview1", itemWidth, itemHeight);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<String> getPreviewPaths() {
        try {
            AssetManager am = MathUtils.getPackageAssets(context, code);
            List<String> list = new ArrayList<String>();
            String dir = pickPreviewDir(am);
            String[] files = am.list(dir);
            if (files != null && files.length != 0) {
                for (String preview : files) {
                    // Names starting with "preview" or "tpreview" are kept, then sorted as
                    // strings.
                    if (preview.startsWith("preview") || preview.startsWith("tpreview")) {
                        list.add(dir + "/" + preview);
                    }
                }
                Collections.sort(list);
                return list;
            } else {
                return Collections.emptyList();
            }
        } catch (Exception e) {
        }
        return Collections.emptyList();
    }

    @Override
    public Bitmap getBitmap(String path, boolean sized) {
        try {
            // Opens path in the theme package's own assets, either full size or scaled to
            // itemWidth by itemHeight. Errors are logged and give null.
            AssetManager am = context.createPackageContext(getCode(), 0).getAssets();
            InputStream is = null;
            try {
                is = am.open(path);
                if (!sized) {
                    return BitmapUtils.decodeStream(is, true);
                } else {
                    return BitmapUtils.decodeStreamScaled(is, itemWidth, itemHeight, true);
                }
            } finally {
                IoUtils.closeQuietly(is);
            }
        } catch (Exception e) {
            Log.e("Launcher.Theme", "Generate bitmap failed.", e);
        }
        return null;
    }

    private String pickPreviewDir(AssetManager am) throws IOException {
        List<String> list = listPreviewDirs(am);
        // Falls back to "preview" even when that folder lists nothing.
        return list.size() > 0 ? list.get(0) : "preview";
    }

    private List<String> listPreviewDirs(AssetManager am) throws IOException {
        List<String> list = new ArrayList<String>();
        String lang = MathUtils.getLocaleName(context);
        // Folders go from most to least specific. For locale "zh_CN" the order is "preview-zh_CN",
        // "preview-zh", then "preview", and a folder is kept only if it lists files.
        String locale = "preview-" + lang;
        String[] files = am.list(locale);
        if (files != null && files.length > 0) {
            list.add(locale);
        }
        if (lang.indexOf("_") > 0) {
            locale = "preview-" + lang.substring(0, lang.indexOf('_'));
            files = am.list(locale);
            if (files != null && files.length > 0) {
                list.add(locale);
            }
        }
        files = am.list("preview");
        if (files != null && files.length > 0) {
            list.add("preview");
        }
        return list;
    }

    @Override
    public WallpaperItem getDetailInfo() {
        Context tc;
        try {
            // Returns null when the package cannot be opened as a context.
            tc = context.createPackageContext(code, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return new AttachedWallpaper(context, tc, this, new ApkResources(apkLoader));
    }

    @Override
    public boolean isDownloaded() {
        return apkLoader.exists();
    }

    @Override
    public int getVersionCode() {
        if (themeMeta == null) {
            // A null load leaves themeMeta null, so each call retries the load.
            themeMeta = apkLoader.load();
        }

        return (themeMeta != null ? themeMeta.getVersion() : 0);
    }

    @Override
    public int getDensityDpi() {
        if (themeMeta == null) {
            themeMeta = apkLoader.load();
        }

        // Density comes from the metadata's preview width, or 320 without metadata.
        return (themeMeta != null ? themeMeta.getPreviewWidth() : 320);
    }

    @Override
    public int getFileSize() {
        if (themeMeta == null) {
            themeMeta = apkLoader.load();
        }

        // These layout getters assume the loaded metadata is a WallpaperConfig.
        return (themeMeta != null ? ((WallpaperConfig) themeMeta).getLayout().fileSize : 0);
    }

    @Override
    public int getType() {
        if (themeMeta == null) {
            themeMeta = apkLoader.load();
        }

        return (themeMeta != null ? ((WallpaperConfig) themeMeta).getLayout().type : 0);
    }

    @Override
    public int getStatus() {
        if (themeMeta == null) {
            themeMeta = apkLoader.load();
        }

        return (themeMeta != null ? ((WallpaperConfig) themeMeta).getLayout().status : 0);
    }

    @Override
    public boolean isCompatible() {
        if (themeMeta == null) {
            themeMeta = apkLoader.load();
        }

        // Missing metadata counts as compatible.
        return (themeMeta != null ? ((WallpaperConfig) themeMeta).isEnabled() : true);
    }

    @Override
    public boolean isPaid() {
        // Paid status comes from PackageUtils2 instead of the base's fixed true.
        return PackageUtils2.isPaidTheme(context, code);
    }

    public static List<ThemeBase> listThemes(Context context) {
        // Every installed application is tried; fromPackage filters by name prefix.
        List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(0);
        List<ThemeBase> themes = new ArrayList<ThemeBase>();
        for (ApplicationInfo info : list) {
            ThemeApk theme = fromPackage(context, info.packageName);
            if (theme != null) {
                themes.add(theme);
            }
        }

        Collections.sort(themes, BaseTheme.dateComparator);

        return themes;
    }

    @Override
    public boolean isFree() {
        try {
            AssetManager am = MathUtils.getPackageAssets(context, code);
            List<String> list = listAssetPaths(am);
            // Target folder is currentThemeDir/<code>.
            File dir = new File(ThemeBase.currentThemeDir, this.getCode());

            Set<String> keys = reservedNames.keySet();
            int count = 0;
            for (String asset : list) {
                String target = null;
                boolean matched = false;
                for (String key : keys) {
                    // The first reservedNames key that prefixes the asset wins, and its value
                    // replaces that prefix. If "x/" maps to "y/", asset "x/a.png" is written as
                    // "y/a.png".
                    if (asset.startsWith(key)) {
                        matched = true;
                        target = reservedNames.get(key);
                        if (target != null) {
                            target += asset.substring(key.length());
                        }
                        break;
                    }
                }

                if (matched) {
                    // A key mapped to null marks assets that are skipped.
                    if (target == null) {
                        continue;
                    }
                } else {
                    target = asset;
                }

                File out = new File(dir, target);
                // Targets that resolve outside dir, such as "../a", are skipped and not counted.
                if (!isInsideDir(dir, out)) {
                    continue;
                }

                count++;
                try {
                    InputStream is = apkLoader.openEntry(asset);
                    if (is != null) {
                        IoUtils.copyToFile(is, out);
                    }
                } catch (Throwable e) {
                    Log.e("Launcher.Theme", "Failed to unzip the theme apk.", e);
                    // One failed copy ends the whole extraction with false, and files already
                    // copied stay in place.
                    return false;
                }
            }

            // count includes assets whose entry opened as null, so only an empty asset list ends
            // here.
            if (count == 0) {
                Log.e("Launcher.Theme", "No resources files for this theme");
                return false;
            }

            // Writes two lines such as "version:3" and "density:320".
            FileSystemUtils.writeString(new File(dir, "info"), "version:" + this.getVersionCode() + "\ndensity:" + this.getDensityDpi());

            return true;
        } catch (Throwable e) {
            Log.e("Launcher.Theme", "Failed to unzip the theme apk.", e);
            return false;
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Appending the separator keeps "/t/ab2" from matching base "/t/ab".
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private List<String> listAssetPaths(AssetManager am) throws IOException {
        List<String> list = new ArrayList<String>();
        ZipInputStream is = null;
        try {
            is = new ZipInputStream(new FileInputStream(this.getInfo().previewUrl));
            ZipEntry entry;
            while ((entry = is.getNextEntry()) != null) {
                String name = entry.getName();
                if (name.startsWith("assets/")) {
                    name = name.substring("assets/".length());
                    if (!entry.isDirectory()) {
                        list.add(name);
                    }
                }
            }
            return list;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    @Override
    public String getPackageName() {
        return code;
    }
}
