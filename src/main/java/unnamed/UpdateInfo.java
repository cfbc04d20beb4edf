package unnamed;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * A newer version of an app on offer from the upgrade server: its number and name, what changed,
 * where to fetch the package and its MD5, and whether the upgrade is forced.
 */
public class UpdateInfo {
    static final String EXTRA_PACKAGE = "upgrade_package";
    static final String EXTRA_APP_NAME = "upgrade_app_name";
    static final String EXTRA_VERSION_CODE = "upgrade_version_code";
    static final String EXTRA_VERSION_NAME = "upgrade_version_name";
    static final String EXTRA_DESCRIPTION = "upgrade_description";
    static final String EXTRA_DOWNLOAD_URL = "upgrade_download_url";
    static final String EXTRA_MD5 = "upgrade_md5";
    static final String EXTRA_FORCED = "upgrade_forced";

    private final String appName;
    private final String packageName;
    private final Integer versionCode;
    private final String versionName;
    private final String description;
    private final String downloadUrl;
    private final String md5;
    private final boolean forced;

    UpdateInfo(String appName, String packageName, Integer versionCode, String versionName,
            String description, String downloadUrl, String md5, boolean forced) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.forced = forced;
    }

    /**
     * Reads the server's answer, a JSON object with versionCode, versionName, downloadUrl and
     * optionally description, md5, forced and appName (the given name when absent).
     */
    public static UpdateInfo parse(String appName, String packageName, InputStream in) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(IoUtils.readBytes(in), "UTF-8"));
        return new UpdateInfo(json.optString("appName", appName), packageName, json.getInt("versionCode"),
                json.getString("versionName"), json.optString("description", null), json.getString("downloadUrl"),
                json.optString("md5", null), json.optBoolean("forced", false));
    }

    /**
     * The offer an intent carries in its extras, or null when it carries none.
     */
    public static UpdateInfo fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PACKAGE) || !intent.hasExtra(EXTRA_VERSION_CODE)
                || !intent.hasExtra(EXTRA_DOWNLOAD_URL)) {
            return null;
        }
        return new UpdateInfo(intent.getStringExtra(EXTRA_APP_NAME), intent.getStringExtra(EXTRA_PACKAGE),
                intent.getIntExtra(EXTRA_VERSION_CODE, 0), intent.getStringExtra(EXTRA_VERSION_NAME),
                intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_DOWNLOAD_URL),
                intent.getStringExtra(EXTRA_MD5), intent.getBooleanExtra(EXTRA_FORCED, false));
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Downloads are told apart by the package they upgrade.
     */
    public String getDownloadId() {
        return packageName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForced() {
        return forced;
    }
}
