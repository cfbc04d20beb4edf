/*
 * One period's weather entry, stored in JSON as a key naming the DayPeriod and a five-element
 * array [code, text, temperature, icon, name]. fromJson and writeJson read and write that same
 * layout.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherItem {
    private DayPeriod period;
    private int code;
    private String name;
    private String icon;
    private String text;

    /**
     * Package-private because DailyPeriodWeather.getTempRange reads it directly.
     */
    int temperature;

    public DayPeriod getPeriod() {
        return period;
    }

    public void setPeriod(DayPeriod period) {
        this.period = period;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    /**
     * The key is upper-cased before DayPeriod.valueOf, so "day" and "DAY" both map to DAY, and an
     * unknown key throws IllegalArgumentException. Missing array slots give a code of -1, a
     * temperature of 0 and empty strings.
     */
    public static WeatherItem fromJson(String name, JSONArray jsonArray) {
        if (name == null) {
            return null;
        }
        DayPeriod period = DayPeriod.valueOf(name.toUpperCase());
        if (period == null) {
            return null;
        }
        if (jsonArray != null) {
            WeatherItem item = new WeatherItem();
            item.setPeriod(period);
            item.code = jsonArray.optInt(0, -1);
            item.text = jsonArray.optString(1);
            item.temperature = jsonArray.optInt(2);
            item.icon = jsonArray.optString(3);
            item.name = jsonArray.optString(4);
            return item;
        }

        return null;
    }

    /**
     * Puts the array into json under the period's constant name, replacing any array already
     * written there for that period.
     */
    public void writeJson(JSONObject json) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(code);
        jsonArray.put(text);
        jsonArray.put(temperature);
        jsonArray.put(icon);
        jsonArray.put(name);
        json.put(period.toString(), jsonArray);
    }

}
