package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A custom shortcut offered by the shortcut picker: the custom shortcut action with the MIME type
 * of one shortcut that an installed activity serves (the launch path starts that activity, see
 * IntentUtils.handle), with the activity's label and icon. The icon is also kept as a resource
 * reference, so the desktop item can load it again.
 */
public class CustomShortcutItem extends AppShortcutInfo {
    public CustomShortcutItem(Context context, PackageManager packageManager, ResolveInfo info, String type) {
        itemType = 1;
        intent = new Intent(IntentUtils.ACTION_CUSTOM_SHORTCUT);
        intent.setType(type);
        title = info.loadLabel(packageManager).toString();
        Bitmap loaded = BitmapUtils.toBitmap(info.loadIcon(packageManager));
        // If the drawable cannot be turned into a usable bitmap, the icon is left unset.
        if (BitmapUtils.isUsable(loaded)) {
            icon = new BitmapBackedDrawable(loaded);
        }
        int iconId = info.getIconResource();
        if (iconId != 0) {
            try {
                iconResource = new Intent.ShortcutIconResource();
                iconResource.packageName = info.activityInfo.packageName;
                iconResource.resourceName = packageManager
                        .getResourcesForApplication(info.activityInfo.applicationInfo).getResourceName(iconId);
            } catch (Exception e) {
                iconResource = null;
            }
        }
    }

    /**
     * One item for each shortcut type that an activity takes with the custom shortcut action,
     * sorted by label. With ownOnly, only this launcher's own activities count.
     */
    public static List<CustomShortcutItem> loadItems(Context context, boolean ownOnly) {
        PackageManager packageManager = context.getPackageManager();
        Intent query = new Intent(IntentUtils.ACTION_CUSTOM_SHORTCUT);
        // "*/*" matches every filter that names at least one type; the filters give the types.
        query.setType("*/*");
        List<ResolveInfo> found = packageManager.queryIntentActivities(query, PackageManager.GET_RESOLVED_FILTER);
        List<CustomShortcutItem> items = new ArrayList<>();
        if (found == null || found.isEmpty()) {
            return items;
        }
        Collections.sort(found, new ResolveInfo.DisplayNameComparator(packageManager));
        for (ResolveInfo info : found) {
            if (ownOnly && !context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            IntentFilter filter = info.filter;
            if (filter == null) {
                continue;
            }
            for (int i = 0; i < filter.countDataTypes(); i++) {
                String type = filter.getDataType(i);
                // A "#" type is a recommended app to download, not a shortcut to offer.
                if (IntentUtils.isShortcutType(type)) {
                    items.add(new CustomShortcutItem(context, packageManager, info, type));
                }
            }
        }
        return items;
    }
}
