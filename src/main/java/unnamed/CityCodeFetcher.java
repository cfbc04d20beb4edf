/*
 * Sends a list of city names to a remote service in one request and returns, per name, a map with
 * a resolved "name" and, when the service supplied one, an integer "cid". Names the service does
 * not resolve to a non-empty name are left out, and any failure yields whatever was collected so
 * far, often an empty map.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CityCodeFetcher {

    private static String baseUrl = "http://api.example/";

    /**
     * Each name is posted as a repeated "ks[]" parameter along with the device language.
     */
    public static Map<String, Map> fetchCityCodes(Context context, List<String> cityNames) {
        Map<String, Map> results = new HashMap<String, Map>();
        try {
            String url = baseUrl + "mintf/sortApp?need_cid=1&";
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            for (String city : cityNames) {
                postParams.add(new BasicNameValuePair("ks[]", city));
            }
            postParams.add(new BasicNameValuePair("lang", AppInfo.getLanguage(context)));
            HttpFetcher fetcher = new HttpFetcher(context);
            String resultsString = fetcher.fetch(url, postParams, true, null);
            if (!TextUtils.isEmpty(resultsString)) {
                JSONObject resultsJson = new JSONObject(resultsString);
                JSONObject citiesJson = resultsJson.optJSONObject("data");
                // Results are read only when errno is 0; a missing errno counts as -1 and is
                // skipped.
                if (resultsJson.optInt("errno", -1) == 0) {
                    for (String city : cityNames) {
                        Map detail = new HashMap();
                        // A city's entry may be a bare string, taken as the name, or an object
                        // with "name" and an optional "cid"; any other type leaves the name empty.
                        Object cYawn = citiesJson.opt(city);
                        String cName = "";
                        if (cYawn != null) {
                            if (cYawn instanceof String) {
                                cName = (String)cYawn;
                            } else if (cYawn instanceof JSONObject) {
                                JSONObject cCity = (JSONObject)cYawn;
                                cName = cCity.optString("name");
                                int cid = cCity.optInt("cid", -1);
                                if (cid != -1) {
                                    detail.put("cid", cid);
                                }
                            }
                        }
                        detail.put("name", cName);
                        // Example: {"Paris":"Paris"} gives {name=Paris}, while an object with an
                        // empty name is dropped even if it had a cid.
                        if (!TextUtils.isEmpty(cName)) {
                            results.put(city, detail);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return results;
    }

}
