/*
 * Maps intent type strings to AppShortcut objects and seeds the desktop with recommended apps.
 * findShortcut handles types starting with '#' by rebuilding a JsonAppShortcut from the JSON that
 * AppShortcut.insertRecommendedApp embedded, and otherwise looks the type up in a lazily built
 * static map. loadRecommendedApps fetches a recommendation list over the network and hands its
 * records one by one to insertRecommendedApp, filling a single row of screen 0 from left to right.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppShortcutRegistry {

    /**
     * Null until getAppsByType first runs; after that, every later lookup reuses it.
     */
    private static Map<String, AppShortcut> appsByType = null;

    public static Map<String, AppShortcut> getAppsByType(Context context) {
        if (appsByType != null) {
            return appsByType;
        }
        initAppsByType(context);
        return appsByType;
    }

    private static void initAppsByType(Context context) {
        appsByType = new HashMap<String, AppShortcut>();
        ArrayList<AppShortcut> allApps = new ArrayList<AppShortcut>();
        for (AppShortcut app : allApps) {
            appsByType.put(app.type, app);
        }
    }

    public static AppShortcut getShortcutForIntent(Context context, Intent intent) {
        // intent must not be null; a null type falls through to the map lookup.
        return findShortcut(context, intent.getType());
    }

    public static AppShortcut findShortcut(Context context, String type) {
        // custom shortcuts
        if (type != null && type.startsWith("#")) {
            try {
                // A '#' type is parsed afresh on every call, so each lookup returns a new
                // JsonAppShortcut, and the package name serves as both code and package.
                JSONObject json = new JSONObject(type.substring(1));
                String name = json.getString("name");
                String description = json.getString("desc");
                String apkUrl = json.getString("file");
                String packageName = json.getString("code");
                return new JsonAppShortcut(packageName, type, packageName, name, description, apkUrl);
            } catch (Throwable ex) {
                // ignore
            }
        }

        // Reached as well when parsing fails (bad JSON or a missing key); the raw type is then
        // looked up in the map, which gives null unless the map holds that exact string.
        return getAppsByType(context).get(type);
    }

    /**
     * Every failure, including network and JSON errors, is swallowed, so the method returns
     * quietly, keeping whatever rows were inserted before the failure.
     */
    public static void loadRecommendedApps(Context context) {
        int idx = 0;
        int hs = LauncherPrefs.getHomeLayoutSizes(context)[0];
        int ws = LauncherPrefs.getHomeLayoutSizes(context)[1];
        try {
            // try to fetch data from network
            int row = hs - 1;
            if (NetworkUtils.isAnyNetworkConnectingOrConnected(context)) {
                String url = buildRecommendUrl(context);
                if (!TextUtils.isEmpty(url)) {
                    String result = new HttpFetcher(context).fetchString(url, null);
                    if (result != null && !TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        JSONArray appList = json.getJSONArray("apps");
                        for (int i = 0; i < appList.length() && idx < ws; i++) {
                            JSONObject appJson = appList.getJSONObject(i);
                            try {
                                if (AppShortcut.insertRecommendedApp(context, appJson, 0, row, idx)) {
                                    // idx advances only on success, so a skipped record
                                    // (installed, needing a newer OS, or badly placed) leaves no
                                    // gap in the row.
                                    idx++;
                                }
                            } catch (Exception ex) {
                                // in case something's wrong with a particular app
                            }
                        }
                    }
                }
            }
        } catch (Throwable ex) {
        }
    }

    private static String buildRecommendUrl(Context context) {
        // Requests page 1 with a page size of 100 and a fixed type parameter; the vendor and
        // product codes come from AppInfo.
        return String.format("http://api.example/app/top/recommend?vendorCode=%s&productCode=%s&type=%s&ver=1&pageNumber=%s&pageSize=100",
                AppInfo.getVendorCode(context),
                AppInfo.getProductCode(context),
                "901",
                1);
    }
}
