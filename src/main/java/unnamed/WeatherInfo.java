package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forecast the widget shows for one city: the time it was built, the city and the list of
 * days, the realtime entry first when there is one. It is parcelled as one JSON string, read back
 * by WeatherForecastCreator.
 */
public class WeatherInfo implements Parcelable {
    private Date time;
    private City city;
    private List<DailyWeather> days;

    public WeatherInfo(Date time, City city, List<DailyWeather> days) {
        this.time = time;
        this.city = city;
        this.days = days != null ? days : new ArrayList<DailyWeather>();
    }

    public List<DailyWeather> getForecastData() {
        return days;
    }

    /**
     * The forecast days without the realtime entry.
     */
    public List<DailyWeather> getForecastDays() {
        List<DailyWeather> result = new ArrayList<DailyWeather>();
        for (DailyWeather day : days) {
            if (!day.isRealtime()) {
                result.add(day);
            }
        }
        return result;
    }

    /**
     * The forecast day on the same calendar day as date, or null.
     */
    public DailyWeather getDailyWeather(Date date) {
        for (DailyWeather day : days) {
            if (!day.isRealtime() && DateTextUtil.daysBetween(date, day.getDate()) == 0) {
                return day;
            }
        }
        return null;
    }

    /**
     * The realtime entry, or null when the forecast has none.
     */
    public DailyWeather getRealtime() {
        for (DailyWeather day : days) {
            if (day.isRealtime()) {
                return day;
            }
        }
        return null;
    }

    public static WeatherInfo fromJson(JSONObject json) throws JSONException {
        Date time = json.has("time") ? new Date(json.getLong("time")) : null;
        City city = null;
        JSONArray area = json.optJSONArray("city");
        if (area != null) {
            city = City.fromJson(area);
        }
        List<DailyWeather> days = new ArrayList<DailyWeather>();
        JSONArray array = json.optJSONArray("days");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                days.add(DailyWeather.fromJson(array.getJSONObject(i)));
            }
        }
        return new WeatherInfo(time, city, days);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (time != null) {
            json.put("time", time.getTime());
        }
        if (city != null) {
            json.put("city", city.toJsonArray());
        }
        JSONArray array = new JSONArray();
        for (DailyWeather day : days) {
            array.put(day.toJson());
        }
        json.put("days", array);
        return json;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        String json = null;
        try {
            json = toJson().toString();
        } catch (JSONException e) {
        }
        out.writeString(json);
    }

    public static final Parcelable.Creator<WeatherInfo> CREATOR = new WeatherForecastCreator();
}
