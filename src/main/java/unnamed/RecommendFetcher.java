/*
 * Fetches one page of recommended apps for a category from the recommendation server and turns the
 * JSON reply into RecommendApp objects. A category index inside the server_category_map string
 * array uses that array's code, and other indexes are looked up in a small table of negative-index
 * codes. Each request asks for 40 apps, and the returned Pair's flag is true when a full page came
 * back, meaning another page may exist. Every failure path returns null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFetcher {
    /**
     * Filled on the first call; supplies codes for negative category indexes that have no place in
     * the resource array.
     */
    private static Map<Integer, String> categoryCodes = null;

    /**
     * False only for -99 through -1: 5 and -101 are valid, -1 is not.
     */
    public static boolean isCategoryValid(TypedItem category) {
        return (category.getCategory() >= 0 || category.getCategory() <= -100);
    }

    /**
     * @return Boolean 是否有下一页; List<RecommendApp> 应用列表
     */
    static Pair<Boolean, List<RecommendApp>> fetchRecommendApps(Context context, long folderId,
                                                                int categoryIndex, int page) {
        if (categoryCodes == null) {
            categoryCodes = new HashMap<Integer, String>(30);
            categoryCodes.put(-101, "012");
            categoryCodes.put(-100, "013");
            categoryCodes.put(-102, "901");
            categoryCodes.put(-103, "902");
        }

        String[] categories = context.getResources()
                .getStringArray(com.qihoo360.minilauncher.R.array.server_category_map);
        String category;
        // Example: index 2 with ten array entries reads categories[2], index -101 reads the table,
        // and -50 finds nothing, so the method returns null.
        if (categoryIndex >= categories.length || categoryIndex < 0) {
            category = categoryCodes.get(categoryIndex);
        } else {
            category = categories[categoryIndex];
        }

        if (category == null) {
            return null;
        }

        int pageSize = 40;
        HttpFetcher httpFetcher = new HttpFetcher(context);
        String url = String.format("http://recommend.example/app/top/recommend?"
                + "vendorCode=%s&productCode=%s&type=%s&ver=1&pageNumber=%s&pageSize=%s"
                , AppInfo.getVendorCode(context)
                , AppInfo.getProductCode(context)
                , category
                , page
                , pageSize);

        String data = httpFetcher.fetchString(url, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }

        if (jsonObject == null) {
            return null;
        }

        JSONArray appsArray = jsonObject.optJSONArray("apps");
        if (appsArray == null || appsArray.length() == 0) {
            return null;
        }

        List<RecommendApp> returns = new ArrayList<RecommendApp>();
        long now = System.currentTimeMillis();
        // Entries without a "pName" are skipped, so returns may hold fewer apps than appsArray.
        // All apps share one timestamp, type 4 and the category index as param value, so
        // queryStats groups a page's rows by category.
        for (int i = 0; i < appsArray.length(); i++) {
            JSONObject jsonApp = appsArray.optJSONObject(i);
            if (jsonApp == null || TextUtils.isEmpty(jsonApp.optString("pName"))) {
                continue;
            }

            RecommendApp app = buildRecommendApp(jsonApp.optString("name", ""),
                    jsonApp.optString("singleWord", ""), jsonApp.optString("brief", ""),
                    jsonApp.optString("apkUrl", ""), jsonApp.optString("gpUrl", ""),
                    jsonApp.optInt("minVer", 0), jsonApp.optString("pName", ""),
                    jsonApp.optString("logo", ""), folderId, now, jsonApp.optInt("sortId", 0),
                    4, new Integer(categoryIndex), page);
            returns.add(app);
        }
        // The more-pages flag counts the raw array, skipped entries included: 40 entries give true
        // and 39 give false.
        return new Pair<Boolean, List<RecommendApp>>(appsArray.length() == pageSize, returns);
    }

    /**
     * Copies each argument into a new RecommendApp; its id stays 0 until an insert sets it.
     */
    private static RecommendApp buildRecommendApp(String an, String ad, String ab, String au, String gu,
                                                  int mv, String pn, String iu, long fid,
                                                  long time, int sortId, int interface0, Object value, int page) {
        RecommendApp app = new RecommendApp();
        app.setFolderId(fid);
        app.setPackageName(pn);
        app.setIconUrl(iu);
        app.setAppName(an);
        app.setAppDesc(ad);
        app.setAppBrief(ab);
        app.setApkUrl(au);
        app.setGpUrl(gu);
        app.setMinVer(mv);
        app.setTimestamp(time);
        app.setSortId(sortId);

        app.setTypeAndParam(interface0, value);

        app.setPage(page);

        return app;
    }
}
