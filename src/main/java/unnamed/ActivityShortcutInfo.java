/*
 * Builds one entry per activity that answers ACTION_CREATE_SHORTCUT. loadShortcuts queries the
 * package manager for those activities, sorts the matches by their display label, and wraps each
 * match in an instance. Each instance takes its title, its icon and an explicit launch intent from
 * the match.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityShortcutInfo extends AppShortcutInfo {
    public ActivityShortcutInfo(Context context, PackageManager packageManager, ResolveInfo shortcut) {
        this.title = shortcut.loadLabel(packageManager).toString();
        Bitmap loaded = BitmapUtils.toBitmap(shortcut.loadIcon(packageManager));
        // The icon is assigned only when the converted bitmap passes isUsable; otherwise this
        // constructor leaves it unset.
        if (BitmapUtils.isUsable(loaded)) {
            this.icon = new BitmapBackedDrawable(loaded);
        }
        intent = new Intent();
        // The intent names the exact package and activity class, so launching it reaches only this
        // activity.
        intent.setComponent(new ComponentName(shortcut.activityInfo.applicationInfo.packageName, shortcut.activityInfo.name));
    }

    public static List<ActivityShortcutInfo> loadShortcuts(Context context) {
        Intent creatingShortcut = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List<ActivityShortcutInfo> shortcuts = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> shortcutList = packageManager.queryIntentActivities(creatingShortcut, PackageManager.GET_ACTIVITIES);
        // No matching activities yield an empty list.
        if (!shortcutList.isEmpty()) {
            Collections.sort(shortcutList, new ResolveInfo.DisplayNameComparator(packageManager));
            for (ResolveInfo shortcut : shortcutList) {
                shortcuts.add(new ActivityShortcutInfo(context, packageManager, shortcut));
            }
        }
        return shortcuts;
    }
}
