/*
 * Builds the launcher database rows for the default dock shortcuts: dialer, contacts, messaging
 * and browser. getComponentName maps an action key to an activity component, and
 * createShortcutValues resolves that activity and packs a launch intent, title and grid position
 * into ContentValues. getShortcutValues runs the four keys in a fixed order into an
 * insertion-ordered map. getShortcutList reads that map back as a list and renumbers the cells so
 * the surviving shortcuts sit side by side from column zero. A key that cannot be resolved is left
 * out rather than failing the whole set.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DockbarShortcuts
{
    /**
     * Returns null for any key other than the four handled here; each of the first three asks
     * ActivityLauncher to resolve a fixed intent description, so the result depends on what is
     * installed on the device.
     */
    public static final ComponentName getComponentName(Context context, String actionName) {
        if ("contacts".equals(actionName)) {
            return ActivityLauncher.resolveComponent(context, null, null, "android.intent.action.VIEW", "content://com.android.contacts/contacts",
                    null, null);
        }
        if ("contacts2".equals(actionName)) {
            return ActivityLauncher.resolveComponent(context, null, null, "android.intent.action.DIAL", null, null, null);
        }
        if ("mms".equals(actionName)) {
            return ActivityLauncher.resolveComponent(context, null, null, "android.intent.action.MAIN", null, "vnd.android-dir/mms-sms", null);
        }
        // The browser case first restricts a MAIN/LAUNCHER intent to the default browser's package
        // and looks for a matching activity class; only if that yields nothing does it fall back
        // to resolving a VIEW of the configured default URL with the BROWSABLE category.
        if ("browser".equals(actionName)) {
            ResolveInfo info = AppUtils.getDefaultBrowserInfo(context);
            String className;
            if (info != null) {
                final Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                mainIntent.addCategory("android.intent.category.LAUNCHER");
                mainIntent.setPackage(info.activityInfo.packageName);
                if ((className = ActivityLauncher.findActivityClassName(context.getPackageManager(), mainIntent, info.activityInfo.name)) != null) {
                    return new ComponentName(info.activityInfo.packageName, className);
                }
            }

            String url = context.getString(R.string.browser_default_url);

            return ActivityLauncher.resolveComponent(context, null, null, "android.intent.action.VIEW", url,
                    null, "android.intent.category.BROWSABLE");
        }
        return null;
    }

    /**
     * Returns null when the key is unknown or when anything in the lookup throws; the failure is
     * logged with the component tried, so callers must treat null as skip this shortcut.
     */
    public static ContentValues createShortcutValues(Context context, String key, int cellX) {
        ComponentName cn = null;

        final PackageManager packageManager = context.getPackageManager();

        try {
            if ((cn = getComponentName(context, key)) == null) {
                return null;
            }
            ActivityInfo info = null;
            try {
                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfex) {
                // The package may have been renamed; retry with its canonical name
                final String[] packages = packageManager.currentToCanonicalPackageNames(new String[]{
                    cn.getPackageName()
                });
                // A second NameNotFoundException from this lookup is not caught locally; it
                // reaches the outer catch, which logs it and returns null.
                cn = new ComponentName(packages[0], cn.getClassName());
                info = packageManager.getActivityInfo(cn, 0);
            }
            ContentValues values = new ContentValues();

            final Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setComponent(cn);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            intent.setFlags(270532608);
            // Storing the key as an extra keeps the dock action key with the saved intent.
            intent.putExtra("extra_action_type", key);

            // The intent is saved as a URI string, the form Intent.parseUri reads back.
            values.put("intent", intent.toUri(0));
            values.put("title", info.loadLabel(packageManager).toString());
            // Fixed layout for every dock shortcut: item type 0, a 1x1 span, container -101 and
            // row 0; only the column varies, taken from cellX.
            values.put("itemType", Integer.valueOf(0));
            values.put("spanX", Integer.valueOf(1));
            values.put("spanY", Integer.valueOf(1));
            values.put("container", Integer.valueOf(-101));
            values.put("cellX", Integer.valueOf(cellX));
            values.put("cellY", Integer.valueOf(0));

            return values;
        } catch (Exception ex) {
            Log.w("Launcher.DockbarShortcutHandler", "Unable to add favorite: " + cn, ex);
        }
        return null;
    }

    /**
     * LinkedHashMap keeps insertion order, so iteration follows cells 0 to 3; a key whose values
     * come back null is simply absent and leaves a gap, e.g. if mms fails, browser still has cellX
     * 3.
     */
    public static Map<String, ContentValues> getShortcutValues(Context context) {
        Map<String, ContentValues> shortcuts = new LinkedHashMap<String, ContentValues>();
        putShortcut(context, "contacts2", 0, shortcuts);
        putShortcut(context, "contacts", 1, shortcuts);
        putShortcut(context, "mms", 2, shortcuts);
        putShortcut(context, "browser", 3, shortcuts);
        return shortcuts;
    }

    private static void putShortcut(Context context, String key, int cellX, Map<String, ContentValues> shortcuts) {
        ContentValues values = createShortcutValues(context, key, cellX);
        if (values != null) {
            shortcuts.put(key, values);
        }
    }

    /**
     * Same four keys in the same order as getShortcutValues, so list order matches dock order.
     */
    public static List<ContentValues> getShortcutList(Context context) {
        return collectShortcuts(context, "contacts2", "contacts", "mms", "browser");
    }

    private static List<ContentValues> collectShortcuts(Context context, String... names) {
        Map<String, ContentValues> shortcuts = getShortcutValues(context);
        List<ContentValues> result = new ArrayList<ContentValues>();
        for (String name : names) {
            if (shortcuts.containsKey(name)) {
                result.add(shortcuts.get(name));
            }
        }
        // Renumber the cells in the order of the collected shortcuts
        int index = 0;
        // Worked example: if contacts fails, the list holds contacts2, mms and browser with cellX
        // 0, 1 and 2 instead of 0, 2 and 3.
        for (ContentValues values : result) {
            values.put("cellX", Integer.valueOf(index++));
        }
        return result;
    }

}
