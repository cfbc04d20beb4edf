/*
 * Store entry for a downloadable theme or font, filled from a JSON object, with helpers that
 * derive its status. Every string field starts as "", and the JSON constructor then copies fields
 * by key and reads the preview URLs. getStatus yields a status string and getInstallState yields a
 * numeric code. Both ask the download manager first and then the resource type's installed and
 * update checks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThemeInfo2 implements OnlineStoreItem {
    public String author;
    public String checksum;
    public String code;
    public String pkg;
    public String cover;
    public String cover2;
    public String file;
    public String id;
    public JSONObject json;
    public String name;
    public List<String> previews;
    public String size;
    /**
     * Resource kind used by getStatus; while null, getStatus skips the install and download checks
     * and reports ONLINE unless the code is downloading or queued.
     */
    public ResourceType type;
    public String category;
    public String versionCode;
    public String versionName;

    public ThemeInfo2() {
        this.author = "";
        this.checksum = "";
        this.code = "";
        this.pkg = "";
        this.cover = "";
        this.cover2 = "";
        this.file = "";
        this.id = "";
        this.json = null;
        this.name = "";
        this.previews = null;
        this.size = "";
        this.type = null;
        this.category = "";
        this.versionCode = "";
        this.versionName = "";
    }

    public ThemeInfo2(JSONObject json) {
        this.author = "";
        this.checksum = "";
        this.code = "";
        this.pkg = "";
        this.cover = "";
        this.cover2 = "";
        this.file = "";
        this.id = "";
        this.json = null;
        this.name = "";
        this.previews = null;
        this.size = "";
        this.type = null;
        this.category = "";
        this.versionCode = "";
        this.versionName = "";
        this.json = json;
        this.cover = JsonUtils.getString(json, "cover");
        this.cover2 = JsonUtils.getString(json, "cover2");
        this.name = JsonUtils.getString(json, "name");
        this.author = JsonUtils.getString(json, "author");
        this.checksum = JsonUtils.getString(json, "checksum");
        this.code = JsonUtils.getString(json, "code");
        this.pkg = JsonUtils.getString(json, "pkg");
        this.file = JsonUtils.getString(json, "file");
        this.id = JsonUtils.getString(json, "id");
        // An empty or missing "id" falls back to "_id".
        if (TextUtils.isEmpty(this.id)) this.id = JsonUtils.getString(json, "_id");
        this.size = JsonUtils.getString(json, "size");
        this.versionCode = JsonUtils.getString(json, "versionCode");
        this.versionName = JsonUtils.getString(json, "versionName");
        // parsePreviews reads this.json, so it must run after json is assigned above.
        this.previews = parsePreviews();
    }

    private List<String> parsePreviews() {
        List<String> previewList = null;
        try {
            // A missing or non-array "previews" value throws JSONException. So does an error
            // partway through the loop, which discards any partial list and leaves previews null.
            final JSONArray pa = this.json.getJSONArray("previews");
            previewList = new ArrayList<String>(pa.length());
            for (int len = pa.length(), i = 0; i < len; ++i)
                previewList.add(pa.getString(i));
        }
        catch (JSONException e) {
            previewList = null;
        }
        return previewList;
    }

    @Override
    public String getCover() {
        // Prefers cover2 when it is non-empty, otherwise uses cover.
        return TextUtils.isEmpty(this.cover2) ? this.cover : this.cover2;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public static String getStatus(ThemeInfo2 item, Context context) {
        final String code = item.code;
        final ResourceType type = item.type;
        final String versionCode = item.versionCode;
        String versionCodeStr = "0";
        // An empty or non-numeric versionCode counts as 0; e.g. "12a" gives 0 and "15" gives 15.
        if((versionCode != null) && (!TextUtils.isEmpty(versionCode)) && (TextUtils.isDigitsOnly(versionCode))) {
            versionCodeStr = versionCode;
        }
        final int version = Integer.valueOf(versionCodeStr).intValue();
        String status;
        final DownloadManager mgr = DownloadManager.getInstance();
        // Order matters: an active download outranks a queued one, and both outrank the installed
        // and downloaded checks. An item that is both installed and downloaded reports its
        // installed status.
        if (mgr.isDownloading(code)) {
            status = "DOWNLOADING";
        } else if (mgr.isQueued(code)) {
            status = "WAITING_DOWNLOAD";
        } else if (type != null && type.isInstalled(context, code)) {
            // A version of 0 skips the update check, so an item without a numeric version is never
            // UPDATE. Otherwise USING beats INSTALLED only when no update is needed.
            status = (version > 0 && type.needsUpdate(context, code, version, item.versionName)) ? "UPDATE" : (type.isUsing(context, code) ? "USING" : "INSTALLED");
        } else if (type != null && type.isDownloaded(context, code)) {
            status = "DOWNLOADED";
        } else {
            status = "ONLINE";
        }

        return status;
    }

    /**
     * Returns the install state code of this resource.
     * @param context the process's context
     * @return 1 downloading, 2 waiting for download, 6 unzipped, 0 not installed,
     *         7 update available, 5 installed
     */
    public int getInstallState(Context context) {

        ResourceType type;
        // Category "FONT" selects the font type; any other category, including an empty one, is
        // handled as a theme.
        if ("FONT".equals(category)) {
            type = ResourceType.FONT;
        } else {
            type = ResourceType.THEME;
        }

        String code = this.code;
        if (DownloadManager.getInstance().isDownloading(code)) {
            return 1;
        } else if (DownloadManager.getInstance().isQueued(code)) {
            return 2;
        } else {

            // if we have unzipped a downloaded theme, the directory named (code + "-unzip") still exists
            String unzipDir = (type == ResourceType.THEME)
                    ? BaseTheme.customDir + code + "-unzip"
                    : DownloadedFont.downloadDir + code + "-unzip";
            // This check runs before the install checks, so while the unzip folder exists, code 6
            // wins over 0, 5 and 7.
            if (new File(unzipDir).exists()) {
                return 6;
            }

            // Themes are checked through ThemeApplyHelper and fonts through DownloadedFont.
            if (type == ResourceType.THEME) {
                if (!ThemeApplyHelper.isThemeAvailable(context, code)) {
                    return 0;
                }
            } else if (!DownloadedFont.isInstalled(context, code)) {
                return 0;
            }

            // Unlike getStatus, a version of 0 still goes through needsUpdate here.
            int codeInt = 0;
            if (versionCode != null && !TextUtils.isEmpty(versionCode) && TextUtils.isDigitsOnly(versionCode)) {
                codeInt = Integer.parseInt(versionCode);
            }
            if (type.needsUpdate(context, code, codeInt, versionName)) {
                return 7;
            } else {
                return 5;
            }
        }
    }

    public boolean isFree() {
        return false;
    }
}
