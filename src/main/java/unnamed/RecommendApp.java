/*
 * Holds one recommended app as read from the "fr" table, written back to it, or built from server
 * JSON. The Cursor constructor reads columns by position and so depends on the order of
 * RecommendContract.PROJECTION, while toContentValues writes the same columns by name. param is
 * JSON of the form {"type":T,"param":{"value":V}}: setParam parses it into type and value, and
 * setTypeAndParam builds it, keeping param and type in step.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendApp {

    private long id;
    private long folderId;
    private String packageName;
    private String iconUrl;
    private String appName;
    private String appDesc;
    private String appBrief;
    private String apkUrl;
    private String gpUrl;
    private int minVer;
    private String param;
    private int page;
    private long timestamp;
    private int sortId;
    private int type;
    private int value;

    public RecommendApp() {
    }

    /**
     * Indexes follow RecommendContract.PROJECTION: 0 _ID, 1 "pn", 2 "iu", 3 "an", 4 "fid", 5 "ii",
     * 6 "ip", 7 "t", 8 "ad", 9 "ab", 10 "au", 11 "mv", 12 "gu", 13 "si"; reordering that array
     * breaks this constructor.
     */
    public RecommendApp(Cursor c) {
        id = c.getLong(0);
        folderId = c.getLong(4);
        packageName = c.getString(1);
        iconUrl = c.getString(2);
        appName = c.getString(3);
        appDesc = c.getString(8);
        appBrief = c.getString(9);
        apkUrl = c.getString(10);
        gpUrl = c.getString(12);
        minVer = c.getInt(11);
        packageName = c.getString(1);
        // Malformed JSON here throws a RuntimeException out of the constructor; in
        // RecommendDao.queryRecommendApps the catch then ends the read and returns only the rows
        // built so far.
        setParam(c.getString(5));
        page = c.getInt(6);
        timestamp = c.getLong(7);

        // A NULL "si" becomes 0, the reverse of toContentValues, which stores any sortId of 0 or
        // less as NULL.
        if (c.isNull(13)) {
            sortId = 0;
        } else {
            sortId = c.getInt(13);
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppBrief() {
        return appBrief;
    }

    public void setAppBrief(String appBrief) {
        this.appBrief = appBrief;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getGpUrl() {
        return gpUrl;
    }

    public void setGpUrl(String gpUrl) {
        this.gpUrl = gpUrl;
    }

    public int getMinVer() {
        return minVer;
    }

    public void setMinVer(int minVer) {
        this.minVer = minVer;
    }

    public String getParam() {
        return param;
    }

    /**
     * A null param leaves type and value unchanged. Example: {"type":4,"param":{"value":2}} gives
     * type 4 and value 2; a missing type gives -1, and a missing or non-object param gives value
     * 0. Invalid JSON is rethrown unchecked.
     */
    public void setParam(String param) {
        this.param = param;
        if (param == null) {
            return;
        }
        try {
            JSONObject o = new JSONObject(param);
            this.type = o.optInt("type", -1);
            JSONObject p = o.optJSONObject("param");
            this.value = p != null ? p.optInt("value") : 0;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void setTypeAndParam(int type, Object value) {
        this.type = type;
        this.param = buildParamJson(type, value);
    }

    /**
     * Wraps JSONObject's text for {"value":param} in a hand-built outer object; type 4 with
     * Integer 7 gives {"type":4,"param":{"value":7}}. If put rejects the value, it returns null.
     */
    public static final String buildParamJson(int type, Object param) {
        JSONObject p = new JSONObject();
        String json = null;
        try {
            p.put("value", param);
            json = "{\"" + "type" + "\":" + type + ",\"" + "param" + "\":" + p.toString() + "}";
        } catch (JSONException e) {
        }
        return json;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Recommend: ").append(" id ").append(this.id)
                .append(" appName ").append(this.appName)
                .append(" appDesc ").append(this.appDesc)
                .append(" appBrief ").append(this.appBrief)
                .append(" apkUrl ").append(this.apkUrl)
                .append(" gpUrl ").append(this.gpUrl)
                .append(" minVer ").append(this.minVer)
                .append(" packageName ").append(this.packageName)
                .append(" iconUrl ").append(this.iconUrl)
                .append(" interface ").append(this.getParam())
                .append(" page ").append(this.page)
                .append(" timestamp ").append(this.timestamp)
                .append(" sortId ").append(this.sortId);
        return sb.toString();
    }

    /**
     * No _ID is written, so an insert gets a new row id. The param JSON goes to "ii", which
     * RecommendDao.queryStats groups by.
     */
    void toContentValues(ContentValues values) {
        values.put("pn", this.getPackageName());
        values.put("an", this.getAppName());
        values.put("ad", this.getAppDesc());
        values.put("ab", this.getAppBrief());
        values.put("au", this.getApkUrl());
        values.put("gu", this.getGpUrl());
        values.put("mv", this.getMinVer());
        values.put("fid", this.getFolderId());
        values.put("iu", this.getIconUrl());
        values.put("ii", this.getParam());
        values.put("ip", this.getPage());
        values.put("t", this.getTimestamp());
        // Zero or negative sort ids are stored as NULL; SQLite sorts NULLs first in ascending
        // order, so such rows lead a query ordered by "si".
        if (this.getSortId() <= 0) {
            values.putNull("si");
        } else {
            values.put("si", this.getSortId());
        }
    }

    /**
     * Path of "<appName>.apk" under RecommendController.recordDirName; deleteApk removes the same
     * file through FileSystemUtils.delete.
     */
    public static String getApkPath(String appName) {
        return new File(RecommendController.recordDirName, appName + ".apk").getPath();
    }

    public static void deleteApk(String appName) {
        File file = new File(RecommendController.recordDirName, appName + ".apk");
        FileSystemUtils.delete(file);
    }

}
