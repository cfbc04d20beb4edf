/*
 * Base type for launcher entries that stand for an app known by its package name; subclasses
 * supply the package, the APK path and what launching does. getLaunchIntent asks PackageUtils
 * whether the package is installed, then returns its launch intent. insertRecommendedApp turns one
 * recommendation JSON record into a desktop shortcut row. It filters the record, fetches the icon,
 * packs four of the record's fields back into the intent's MIME type as '#' plus JSON, checks the
 * grid position, and then replaces whatever occupies that cell in the database.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppShortcut {
    /**
     * For shortcuts built from JSON, type is the whole '#'-prefixed intent type, which is the
     * string AppShortcutRegistry looks shortcuts up by.
     */
    public final String code;
    public final String type;

    public AppShortcut(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public abstract String getPackageName();

    public abstract String getApkPath();

    public abstract void launch(Context context, Handler launcherHandler, int msg, Class<?> pluginActivityClass);

    public Intent getLaunchIntent(Context context) {
        String packageName = getPackageName();

        // A missing package yields null rather than an intent, so callers must handle null.
        if (!PackageUtils.isAppInstalled(context, packageName)) {
            // this app is not installed
            return null;
        }

        return PackageUtils.getLaunchIntent(context, packageName);
    }

    /**
     * Returns false without writing anything when the record is filtered out or the position is
     * off the grid. A JSONException from a missing pName, logo, name, brief or apkUrl propagates
     * to the caller. minVer defaults to 0, so records without it always pass the OS check.
     */
    public static boolean insertRecommendedApp(Context context, JSONObject appJson, int screen, int y, int x) throws JSONException {
        String packageName = appJson.getString("pName");
        int minOSVersion = appJson.optInt("minVer", 0);
        // skip apps with an empty package name, an unsupported os version or already installed
        if (MathUtils.isEmpty(packageName) ||
                ApiLevelCompat.sdkVersion < minOSVersion ||
                PackageUtils.isAppInstalled(context, packageName)) {
            return false;
        }

        String iconUrl = appJson.getString("logo");
        String appName = appJson.getString("name");
        String description = appJson.getString("brief");
        String apkUrl = appJson.getString("apkUrl");
        // create shortcut info
        AppShortcutInfo recAppItem = new AppShortcutInfo();
        recAppItem.itemType = 1;
        recAppItem.iconType = 1;
        recAppItem.title = appName;
        HttpFetcher httpFetcher = new HttpFetcher(context);
        recAppItem.bitmap = httpFetcher.fetchBitmap(iconUrl, null, false);
        // create intent
        JSONObject intentReferenceJson = new JSONObject();
        intentReferenceJson.put("name", appName);
        intentReferenceJson.put("desc", description);
        intentReferenceJson.put("file", apkUrl);
        intentReferenceJson.put("code", packageName);
        // The result looks like '#{...}' holding the name, desc, file and code keys;
        // AppShortcutRegistry.findShortcut recognizes the leading '#' and parses these four keys
        // back into a JsonAppShortcut.
        String intentType = "#" + intentReferenceJson.toString();
        Intent intent = new Intent("com.qihoo360.minilauncher.custom_shortcut_action");
        intent.setType(intentType);
        recAppItem.intent = intent;
        // check position
        int ws = LauncherPrefs.getHomeLayoutSizes(context)[0];
        int hs = LauncherPrefs.getHomeLayoutSizes(context)[1];
        // screen must be 0 to 8; y is checked against the first layout size and x against the
        // second. For example, with sizes {4, 5}, y may be 0 to 3 and x may be 0 to 4, so x = 5 is
        // rejected.
        if (screen < 0 || screen >= 9 ||
                y < 0 || y >= ws ||
                x < 0 || x >= hs) {
            // if position is not OK, still ignore this app
            return false;
        }

        // everything's ok, save the db
        recAppItem.container = -100L;
        // Position fields are filled only after validation, so a stored row never carries
        // out-of-range coordinates.
        recAppItem.screen = screen;
        recAppItem.cellX = x;
        recAppItem.cellY = y;
        // first delete old items at this position,
        // then insert new items to DB at this position
        DbManager.deleteCellItems(context, recAppItem.screen, recAppItem.cellX, recAppItem.cellY);
        DbManager.insertNewItem(context, recAppItem);

        return true;
    }
}
