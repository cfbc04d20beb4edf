/*
 * A base for runnable tasks that act on package changes for the model, with the opcode choosing
 * what processUpdate does. For opcodes 1 and 2 it deletes downloaded files and the stored APK for
 * each named package. For opcode 3 it removes font packages, and it falls back to the default
 * theme if the current theme's package is among those named.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.minilauncher.App;

import java.io.File;

public abstract class PackageUpdateTask implements Runnable {
    protected final LauncherModel model;
    protected final int type;
    protected final String[] packageNames;

    public PackageUpdateTask(LauncherModel originalModel, int opCode, String[] args) {
        model = originalModel;
        type = opCode;
        packageNames = args;
    }

    protected void processUpdate() {
        final App app = model.app;
        final LauncherCallbacks callbacks = model.callbacks != null ? model.callbacks.get() : null;
        // With no launcher attached the method returns at once, and nothing is kept for a later
        // run.
        if (callbacks == null) {
            Log.w("Launcher.Model.PackageUpdatedTask", "Nobody to tell about the new app. Launcher is probably loading.");
            return;
        }
        final String[] packages = packageNames;
        final int count = packages.length;
        
        // For each package: if it is installed, its folder under ThemeBase.downloadDir is deleted.
        // Otherwise, if it is the app store package, the store path is deleted. In every case
        // RecommendApp.deleteApk is called. Opcodes other than 1, 2 and 3 do nothing.
        if (type == 1 || type == 2) {
            for (int i = 0; i < count; i++) {
                final String packageName = packages[i];
                if (MathUtils.isPackageInstalled(packageName)) {
                    FileSystemUtils.delete(new File(ThemeBase.downloadDir, packageName));
                } else if (packageName.equals("com.qihoo.appstore")) {
                    FileSystemUtils.delete(new File(MathUtils.getStorePath()));
                }
                RecommendApp.deleteApk(packageName);
            }
        }
        if (type == 3) {
            boolean applyDefault = false;
            for (int i = 0; i < count; i++) {
                // Each prefix is a concatenation, for example
                // "com.monotype.android.font.com.hola.launcher.font.".
                if (packages[i].startsWith("com.monotype.android.font." + "com.hola.launcher.font.") || 
                        packages[i].startsWith("com.monotype.android.font." + "com.qihoo360.launcher.font.")) {
                    ApkFont.removeApk(app, packages[i]);
                }
                if (ThemeBase.isCurrentTheme(app, packages[i])) {
                    applyDefault = true;
                }
            }
            // Applied once after the loop, however many of the packages matched the current theme.
            if (applyDefault) DefaultTheme.applyDefault(app);
        }
    }
}
