/*
 * AppShortcut rebuilt from the '#'-JSON intent type that AppShortcutRegistry.findShortcut parses.
 * launch always calls AppLauncher.downloadApk, passing the app name, description and APK URL
 * together with a target path derived from the package name.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.qihoo360.minilauncher.Launcher;

final class JsonAppShortcut extends AppShortcut {
    final String packageName;
    final String apkUrl;
    final String appName;
    final String description;

    JsonAppShortcut(String code, String type, String packageName, String appName, String description, String apkUrl) {
        super(code, type);
        this.packageName = packageName;
        this.appName = appName;
        this.description = description;
        this.apkUrl = apkUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getApkPath() {
        // The file name is the package name plus ".apk", for example com.foo becomes com.foo.apk,
        // resolved through StorageUtils.
        return StorageUtils.resolvePath(packageName + ".apk");
    }

    @Override
    public void launch(Context context, Handler launcherHandler, int msg, Class<?> pluginActivityClass) {
        // launcherHandler, msg and pluginActivityClass are not used here.
        AppLauncher.downloadApk(context, null, 2147483645, appName, description, getApkPath(), apkUrl, appName,
                getPackageName(), Launcher.class, true);
    }
}
