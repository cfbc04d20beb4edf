package unnamed;

import org.json.JSONObject;

/**
 * Lenient readers: a missing key, a JSON null or a value of another type gives the default
 * ("", 0, false, null) instead of a JSONException.
 */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }
}
