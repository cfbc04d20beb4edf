package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The same reading as FontVersionLoader, over the assets of an installed theme package.
 */
public class ApkLoader extends FontVersionLoader {

    private final String packageName;
    private final Context packageContext;

    public ApkLoader(Context context, String packageName) throws PackageManager.NameNotFoundException {
        super(context, null);
        this.packageName = packageName;
        this.packageContext = context.createPackageContext(packageName, 0);
    }

    /**
     * True while the package is installed.
     */
    @Override
    public boolean exists() {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public InputStream openEntry(String path) {
        try {
            return packageContext.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected String[] listEntries(String path) {
        try {
            return packageContext.getAssets().list(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The package file stands as the source (ThemeApk reads its assets from it) and its last
     * update as the modified time; without a title in info.json the app label is used.
     */
    @Override
    public ThemeMetadata loadThemeInfo() {
        ThemeMetadata info = readInfoJson();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            info.previewUrl = appInfo.sourceDir;
            info.modifiedTime = packageInfo.lastUpdateTime;
            if (TextUtils.isEmpty(info.title)) {
                info.title = String.valueOf(pm.getApplicationLabel(appInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }
}
