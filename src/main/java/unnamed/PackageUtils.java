/*
 * Static helpers that build launch, uninstall and install intents for a package and start them
 * from a given context. Every uninstall request goes through getUninstallIntent, which shows a
 * toast and returns null for system or missing packages, so the starters then do nothing further.
 * launchShortcut first checks whether a shortcut's intent still resolves: if it does, it
 * uninstalls the shortcut's package, and if not, it shows a confirmation dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.qihoo360.minilauncher.R;

import java.io.File;

public class PackageUtils {
    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);

        // With flags 0 no extra match filter is applied; a null result means the package has no
        // launcher activity or is not installed.
        ResolveInfo resolveInfo = packageManager.resolveActivity(
                intent, 0);
        if (resolveInfo == null) {
            return null;
        }

        // A fresh intent names the found activity explicitly, drops the launcher category, and
        // adds NEW_TASK so it can be started from a non-activity context.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(packageName, resolveInfo.activityInfo.name);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static void launchShortcut(Context context, ShortcutInfoSource shortcut, int requestCode) {
        // When the intent no longer resolves, the dialog is shown instead, and one listener
        // handles both the OK and cancel buttons.
        if (context.getPackageManager().resolveActivity(shortcut.getIntent(), 0) == null) {
            ConfirmClickListener listener
                    = new ConfirmClickListener(context, shortcut);
            DialogUtils.showConfirmDialog(
                    context, context.getString(R.string.global_warmth_warning),
                    context.getString(R.string.app_delete_activity_not_found),
                    context.getString(R.string.ok), listener,
                    context.getString(R.string.cancel), listener);
            return;
        }
        // Requires an explicit component on the shortcut intent, since its package name is read
        // from getComponent().
        uninstallAppForResult(context, shortcut.getIntent().getComponent().getPackageName(), requestCode);
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = getUninstallIntent(context, packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void uninstallAppForResult(Context context, String packageName, int requestCode) {
        Intent intent = getUninstallIntent(context, packageName);
        if (intent != null) {
            // Only an activity can ask for a result; any other context starts the uninstall screen
            // plainly and requestCode is not used.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent,requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static Intent getUninstallIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // A system app gets a toast and a null intent.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                ToastUtils.showToast(context, R.string.uninstall_system_app_alert);
            } else {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DELETE);
                // For a package named a.b the data becomes package:a.b.
                intent.setData(Uri.parse("package:" + packageName));
                return intent;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showToast(context, R.string.uninstall_app_not_exist_alert);
        }
        return null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        ApplicationInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A missing package leaves pi null, so the answer is false and the exception goes no
        // further.
        return pi != null;
    }

    public static void installApk(Context context, File sourceFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the file to an installer.
        intent.setDataAndType(Uri.fromFile(sourceFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void installApkForResult(Activity activity, File sourceFile, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(sourceFile), "application/vnd.android.package-archive");
        activity.startActivityForResult(intent,requestCode);
    }
}
