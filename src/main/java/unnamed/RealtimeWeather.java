/*
 * Holds the current conditions for one city and moves them between the realtime feed's JSON shape
 * and Java fields. parseRealtime builds an instance from a string. toJson writes the same shape
 * back, so its output can be parsed again. update overlays a newer reading onto an existing one
 * and keeps the fields the newer reading leaves blank. describe and isToday read the parsed fields
 * for display.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealtimeWeather {

    public String temperature;
    public String info;
    public Date dateTime;
    public String date;
    public String time;
    public City city;
    /**
     * Weather icon code, where -1 means none was parsed; update skips -1, so a known code is never
     * replaced by an absent one.
     */
    public int imageCode;
    public String direct;
    public String power;

    public RealtimeWeather() {
        imageCode = -1;
    }

    public String describe(Context context) {
        // Uses the feed's own info text first; only when that text is blank does the icon code
        // pick a description from WeatherDescriptions.
        return DateTextUtil.isValidString(info) ? info : WeatherDescriptions.getDescription(context, imageCode);
    }

    /**
     * Only the realtime object and its date and time strings are required. A missing one, bad
     * JSON, a null string or a date that does not match the parse pattern each end in
     * WeatherException code 7.
     */
    public static RealtimeWeather parseRealtime(String content)
    throws WeatherException {
        try {
            JSONObject jsonObject = new JSONObject(content);
            RealtimeWeather realtime = new RealtimeWeather();
            JSONObject realtimeJson = jsonObject.getJSONObject("realtime");

            JSONArray areaJson = jsonObject.optJSONArray("area");
            // An area array with exactly three entries takes priority. Otherwise the city comes
            // from City.fromString on the city value, which optString turns into an empty string
            // when the key is absent.
            if ((areaJson != null) && (areaJson.length() == 3)) {
                realtime.city = City.fromJson(areaJson);
            } else {
                realtime.city = City.fromString(jsonObject.optString("city"));
            }
            realtime.date = realtimeJson.getString("date");
            realtime.time = realtimeJson.getString("time");
            // dateTime is derived here, so every parsed instance can answer isToday.
            realtime.dateTime = parseDateTime(realtime.date, realtime.time);
            JSONObject weatherJson = realtimeJson.optJSONObject("weather");
            if (weatherJson != null) {
                realtime.temperature = weatherJson.optString("temperature");
                // A missing weather or wind block leaves those fields null, and imageCode stays
                // -1.
                realtime.imageCode = weatherJson.optInt("img", -1);
                realtime.info = weatherJson.optString("info");
            }
            JSONObject windJson = realtimeJson.optJSONObject("wind");
            if (windJson != null) {
                realtime.direct = windJson.optString("direct");
                realtime.power = windJson.optString("power");
            }
            return realtime;
        } catch (Exception e) {
            throw new WeatherException(7);
        }
    }

    /**
     * Writes both the city string and the area array, plus nested weather and wind objects, in the
     * same shape parseRealtime reads. A null city makes the call fail with code 7.
     */
    public JSONObject toJson()
    throws WeatherException {
        try {
            JSONObject json = new JSONObject();
            json.put("city", city.toString());
            json.put("area", city.toJsonArray());
            JSONObject rt = new JSONObject();
            JSONObject weatherJson = new JSONObject();
            weatherJson.put("temperature", temperature);
            weatherJson.put("img", imageCode);
            weatherJson.put("info", info);
            rt.put("weather", weatherJson);
            JSONObject windJson = new JSONObject();
            windJson.put("direct", direct);
            windJson.put("power", power);
            rt.put("wind", windJson);
            rt.put("date", date);
            rt.put("time", time);
            json.put("realtime", rt);
            return json;
        } catch (Exception e) {
            throw new WeatherException(7);
        }
    }

    public static Date parseDateTime(String date, String time)
    throws ParseException {
        // A new formatter is built on each call. Date and time are joined by one space, so date
        // must be yyyy-MM-dd and time HH:mm:ss; both are read in the device's default time zone.
        SimpleDateFormat weatherApiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return weatherApiDateFormat.parse(date + " " + time);
    }

    /**
     * The date and time fields are always replaced, even by nulls. The other fields change only
     * when the newer value is non-blank, or not -1 for the icon, so a partial reading cannot wipe
     * known data.
     */
    public void update(RealtimeWeather realtime) {
        dateTime = realtime.dateTime;
        date = realtime.date;
        time = realtime.time;
        if (DateTextUtil.isValidString(realtime.temperature)) {
            temperature = realtime.temperature;
        }
        if (DateTextUtil.isValidString(realtime.direct)) {
            direct = realtime.direct;
        }
        if (DateTextUtil.isValidString(realtime.power)) {
            power = realtime.power;
        }
        if (realtime.imageCode != -1) {
            imageCode = realtime.imageCode;
        }
        if (DateTextUtil.isValidString(realtime.info)) {
            info = realtime.info;
        }
    }

    /**
     * dateTime must be set by parsing or update before this is called. It is compared with the
     * current time through DateTextUtil.daysBetween.
     */
    public boolean isToday() {
        return DateTextUtil.daysBetween(new Date(), dateTime) == 0;
    }

}
