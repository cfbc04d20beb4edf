/*
 * Holds one day's life-index entries keyed by entry name and converts them to and from JSON shaped
 * as {date: yyyy-MM-dd, info: {name: [primary, secondary]}}.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyLife {
    private Date date;
    private Map<String, LifeItem> infoMap = new HashMap<String, LifeItem>();

    public Date getDate() {
        return date;
    }

    /**
     * Returns null when json is null, the date is missing or empty, or info is absent. An
     * unparseable date throws ParseException, and a non-array info value makes getJSONArray throw
     * JSONException. Entries for which LifeItem.fromJson returns null are skipped.
     */
    public static DailyLife fromJson(JSONObject json) throws ParseException, JSONException {
        DailyLife dailyLife = new DailyLife();
        if (json != null) {
            String date = json.optString("date");
            if (!TextUtils.isEmpty(date)) {
                dailyLife.date = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                JSONObject info = json.optJSONObject("info");
                if (info != null) {
                    Iterator<String> keyIter = info.keys();
                    while (keyIter.hasNext()) {
                        String key = keyIter.next();
                        if (info.getJSONArray(key) != null) {
                            LifeItem lifeItem = LifeItem.fromJson(key, info.getJSONArray(key));
                            if (lifeItem != null) {
                                dailyLife.infoMap.put(lifeItem.getName(), lifeItem);
                            }
                        }
                    }

                    return dailyLife;
                }
            }
        }
        return null;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Expects date to be set, as fromJson does before it returns an object; the output then
        // parses back through fromJson.
        json.put("date", new SimpleDateFormat("yyyy-MM-dd").format(date));

        JSONObject info = new JSONObject();
        for (LifeItem item : infoMap.values()) {
            info.put(item.getName(), item.toJson());
        }
        json.put("info", info);
        return json;
    }

    /**
     * Two dates count as the same day when DateTextUtil.daysBetween returns zero for them.
     */
    public boolean isSameDay(Date date) {
        return DateTextUtil.daysBetween(date, getDate()) == 0;
    }
}
