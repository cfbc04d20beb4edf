/*
 * Represents a font that came from an installed apk package and was unpacked under
 * downloadDir/apk_<package>. Static helpers copy an installed package's assets and the apk file
 * into that folder, and instances then read the font, info and version data from it. The version
 * number and the fallback flag share one version record, loaded from the assets folder on first
 * use.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public abstract class ApkFont extends DownloadedFont {
    /**
     * Cached version record; it stays null until the loader returns a result, so the load is tried
     * again on each call while it is null.
     */
    protected ItemBase version;
    protected final FontVersionLoader versionLoader;

    public ApkFont(Context context, String dirName) {
        super(context, dirName);
        this.version = null;
        this.versionLoader = new FontVersionLoader(context,
                new File(this.fontDir, "assets").getPath());
    }

    @Override
    protected String getAssetsSubdir() {
        return "assets";
    }

    @Override
    public void delete(FontListener listener) {
        // The package name is the folder name without its apk_ prefix, e.g. apk_com.x.font gives
        // com.x.font.
        String packageName = getDirName().substring("apk_".length());
        // While the package is still installed, only an uninstall is started and the listener is
        // not called; the unpacked folder is removed only when the app is gone.
        if (PackageUtils.isAppInstalled(this.context, packageName)) {
            PackageUtils.uninstallApp(this.context, packageName);
        } else {
            super.delete(listener);
        }
    }

    @Override
    protected int prepare(Handler handler) {
        // Returns 1 when no font file is found; otherwise it records this font as the current
        // typeface and returns 0.
        if (!fontFileExists()) {
            return 1;
        } else {
            getApplyTask().saveAsCurrent();
            return 0;
        }
    }

    public TypefaceSource getApplyTask() {
        return new FileTypefaceSource(this.context, 3, this.displayName, this.fontPath);
    }

    @Override
    public boolean isNewerThan(Context context, String id, int version, String md5) {
        if (!fontFileExists()) {
            return false;
        } else {
            return super.isNewerThan(context, id, version, md5);
        }
    }

    @Override
    public int getVersion() {
        if (version == null) {
            this.version = this.versionLoader.load();
        }

        // Reports 0 when no version record could be loaded.
        return this.version != null ? this.version.getVersion().intValue() : 0;
    }

    @Override
    public boolean isFallback() {
        if (this.version == null) {
            this.version = this.versionLoader.load();
        }

        // The same cached record is read as a WallpaperConfig; without a record the font counts as
        // a fallback.
        return this.version != null ? ((WallpaperConfig) this.version).isEnabled() : true;
    }

    @Override
    public boolean hasAssets() {
        return AssetsCheck.isValid(new File(this.fontDir, "assets").getPath());
    }

    public static void removeApk(Context context, String packageName) {
        FileSystemUtils.delete(new File(downloadDir, "apk_" + packageName));
    }

    public static void copyFromPackage(Context context, String packageName) {
        PackageManager pm;
        pm = context.getPackageManager();

        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
            if (appInfo != null)
                extractApkAssets(context, packageName, new File(appInfo.sourceDir));
        } catch (IOException e) {
            // An extraction failure can leave a partly written folder, so it is logged and the
            // folder is deleted.
            Log.e("ApkFont", "Could not extract font assets from " + packageName, e);
            removeApk(context, packageName);
        } catch (Exception e) {
            // Other failures, such as PackageManager not finding the package, are only logged and
            // nothing is removed.
            Log.e("ApkFont", "Could not copy font from " + packageName, e);
        }
    }

    public static void extractApkAssets(Context context, String dirName, File apk) throws IOException {
        // Gives the folder name the apk_ prefix, so both com.x and apk_com.x yield apk_com.x.
        String temp = dirName;
        if (!dirName.startsWith("apk_"))
            temp = "apk_" + dirName;

        File destDir = new File(downloadDir, temp);
        // Clearing the destination first keeps files from an older copy of the package out of the
        // new extract.
        FileSystemUtils.delete(destDir);
        ZipUtils.unzipFile(apk.getPath(), "assets", destDir.getPath());

        // cid.dat is removed from the extracted assets right after unzipping.
        File file = new File(destDir, "assets/cid.dat");
        if (file.exists())
            file.delete();

        // The apk itself is kept as destDir/apk/<folder name>.
        FileSystemUtils.copy(apk, new File(destDir, "apk/" + temp));
    }
}
