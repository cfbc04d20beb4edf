/*
 * Holds one day's weather entries tagged by DayPeriod and picks the entry that applies at a given
 * hour. The hour's own period is tried first, then, unless exact matching is asked for, the
 * periods two hours earlier and later, and last the first entry. It also converts to and from
 * {date, info: {PERIOD: [...]}} JSON, reports the day's temperature span, and can take in another
 * same-day object's missing periods.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyPeriodWeather {

    private Date date;
    private List<WeatherItem> items = new ArrayList<WeatherItem>();

    public Date getDate() {
        return date;
    }

    public WeatherItem getCurrentItem(boolean neededHour) {
        Time t = new Time();
        t.setToNow();
        return getItemAt(t.hour, neededHour);
    }

    /**
     * Returns null only when the day has no entries. Example: hour 7 with needHour false checks
     * DAWN and then DAY, so a day holding only DAY and NIGHT returns its DAY entry.
     */
    public WeatherItem getItemAt(int hour, boolean needHour) {
        List<DayPeriod> periods = getPeriods(hour, needHour);
        for (DayPeriod period : periods) {
            for (int i = 0; i < items.size(); i++) {
                WeatherItem item = items.get(i);
                if (period == item.getPeriod()) {
                    return item;
                }
            }
        }
        return items.size() > 0 ? items.get(0) : null;
    }

    /**
     * The flag arrives from needHour. Neighbouring hours are clamped to 0..23 and added only when
     * they fall in a different period: hour 16 gives [DAY, NIGHT], and hour 12 gives [DAY].
     */
    private List<DayPeriod> getPeriods(int hour, boolean exactPeriodOnly) {
        List<DayPeriod> periods = new ArrayList<DayPeriod>();
        DayPeriod current = DayPeriod.fromHour(hour);
        periods.add(current);
        if (!exactPeriodOnly) {
            DayPeriod next = DayPeriod.fromHour(Math.max(hour - 2, 0));
            if (next != current) {
                periods.add(next);
            }
            next = DayPeriod.fromHour(Math.min(hour + 2, 23));
            if (next != current) {
                periods.add(next);
            }
        }
        return periods;
    }

    /**
     * json must be non-null. Returns null for an empty date or missing info, and a non-array
     * period value throws JSONException.
     */
    public static DailyPeriodWeather fromJson(JSONObject json) throws ParseException, JSONException {
        DailyPeriodWeather dailyWeather = new DailyPeriodWeather();
        String date = json.optString("date");
        if (!TextUtils.isEmpty(date)) {
            dailyWeather.date = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            JSONObject info = json.optJSONObject("info");
            if (info != null) {
                Iterator<String> keyIter = info.keys();
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    if (info.getJSONArray(key) != null) {
                        WeatherItem item = WeatherItem.fromJson(key, info.getJSONArray(key));
                        if (item != null) {
                            dailyWeather.items.add(item);
                        }
                    }
                }
                return dailyWeather;
            }
        }
        return null;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("date", new SimpleDateFormat("yyyy-MM-dd").format(date));

        JSONObject info = new JSONObject();
        for (WeatherItem item : items) {
            item.writeJson(info);
        }
        json.put("info", info);
        return json;
    }

    /**
     * Noon and 22:00 resolve to exactly DAY and NIGHT with no neighbouring period, so the only
     * fallback left is the first entry.
     */
    public WeatherItem getDayItem(boolean neededHour) {
        return getItemAt(12, neededHour);
    }

    public WeatherItem getNightItem(boolean neededHour) {
        return getItemAt(22, neededHour);
    }

    /**
     * These helpers accept a missing entry, giving a code of -1 and a null icon and text.
     */
    public static int codeOf(WeatherItem item) {
        return item != null ? item.getCode() : -1;
    }

    public static String iconOf(WeatherItem item) {
        return item != null ? item.getIcon() : null;
    }

    public static String textOf(WeatherItem item) {
        return item != null ? item.getName() : null;
    }

    /**
     * Returns {min, max} over all entries, or null when there are none. Temperatures 18 and 25
     * give {18, 25}.
     */
    public int[] getTempRange() {
        int minTemp = Integer.MAX_VALUE;
        int maxTemp = Integer.MIN_VALUE;
        for (WeatherItem item : items) {
            minTemp = Math.min(minTemp, item.temperature);
            maxTemp = Math.max(maxTemp, item.temperature);
        }
        return minTemp != Integer.MAX_VALUE ? new int[] { minTemp, maxTemp } : null;
    }

    public boolean isToday() {
        return DateTextUtil.daysBetween(new Date(), getDate()) == 0;
    }

    /**
     * Acts only when both dates fall on the same day. Existing entries win, and the other's
     * entries are added only for periods not yet present.
     */
    public void mergeFrom(DailyPeriodWeather weather) {
        int between = DateTextUtil.daysBetween(date, weather.getDate());
        if (between != 0) {
            return;
        }
        for (WeatherItem item : weather.items) {
            boolean isContained = false;
            for (WeatherItem myItem : items) {
                if (myItem.getPeriod() == item.getPeriod()) {
                    isContained = true;
                    break;
                }
            }
            if (!isContained) {
                items.add(item);
            }
        }
    }
}
