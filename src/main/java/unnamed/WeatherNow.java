/*
 * Air-quality reading made of a level, value, AQI, quality text, a display color and optional
 * times. fromJson and toJson convert it to and from a JSON object, and the parcel creator rebuilds
 * it from a JSON string in the same way. getUpdateTime and isUpdatedOn both prefer updateTime over
 * timestamp. level drives both the color string and the text color.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherNow
        implements Parcelable, Serializable {
    /**
     * Levels 1 to 6 select a color; the level is -1 when the JSON had none.
     */
    private int level;
    private int value;
    private int aqi;
    private String quality;
    private String color;
    private Date timestamp;
    private Date updateTime;

    public Date getUpdateTime() {
        // Falls back to timestamp, and is null when neither time was present.
        return updateTime != null ? updateTime : timestamp;
    }

    /**
     * Null or empty JSON gives null, not an instance. Missing numbers become -1, and a missing
     * quality becomes an empty string through optString.
     */
    public static WeatherNow fromJson(JSONObject inJsonObject) {
        if ((inJsonObject == null) || (inJsonObject.length() == 0)) {
            return null;
        }

        WeatherNow airQuality = new WeatherNow();
        airQuality.level = inJsonObject.optInt("level", -1);
        airQuality.value = inJsonObject.optInt("value", -1);
        airQuality.quality = inJsonObject.optString("quality");
        // color is not read from JSON but recomputed from level, so a stored color is replaced on
        // reload.
        airQuality.color = colorForLevel(airQuality.level);
        airQuality.aqi = inJsonObject.optInt("aqi", -1);
        // -1 marks an absent time, and the matching Date field then stays null.
        long timestamp = inJsonObject.optLong("timestamp", -1L);
        if (timestamp != -1L) {
            airQuality.timestamp = new Date(timestamp);
        }
        long updateTime = inJsonObject.optLong("updateTime", -1L);
        if (updateTime != -1L) {
            airQuality.updateTime = new Date(updateTime);
        }
        return airQuality;
    }

    /**
     * Times are written as epoch milliseconds and only when set, in the form fromJson reads back.
     */
    public JSONObject toJson()
            throws JSONException {
        JSONObject outJsonObject = new JSONObject();
        outJsonObject.put("level", this.level);
        outJsonObject.put("value", this.value);
        outJsonObject.put("quality", this.quality);
        outJsonObject.put("color", this.color);
        outJsonObject.put("aqi", this.aqi);
        if (this.timestamp != null) {
            outJsonObject.put("timestamp", this.timestamp.getTime());
        }
        if (this.updateTime != null) {
            outJsonObject.put("updateTime", this.updateTime.getTime());
        }
        return outJsonObject;
    }

    /**
     * True when DateTextUtil.daysBetween reports zero days. updateTime takes precedence over
     * timestamp, as in getUpdateTime.
     */
    public boolean isUpdatedOn(Date date) {
        if (this.updateTime != null) {
            return DateTextUtil.daysBetween(date, this.updateTime) == 0;
        }
        return DateTextUtil.daysBetween(date, this.timestamp) == 0;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("timestamp:" + this.timestamp).append("\n");
        b.append("updateTime:" + this.updateTime).append("\n");
        b.append("level:" + this.level).append("\n");
        b.append("value:" + this.value).append("\n");
        b.append("aqi:" + this.aqi).append("\n");
        b.append("quality:" + this.quality).append("\n");
        b.append("color:" + this.color).append("\n");
        return b.toString();
    }

    public String getQuality() {
        return this.quality;
    }

    public String getColor() {
        return this.color;
    }

    /**
     * Returns a color int: one shared value for levels 1 to 3, and -1 for levels 4 to 6 and for
     * any unknown level, including a missing one.
     */
    public int getTextColor() {
        switch (this.level) {
            case 1:
            case 2:
            case 3:
                return -13421773;
        }
        return -1;
    }

    /**
     * Maps levels 1 to 6 to hex color strings. Any other level, such as the -1 default, gives an
     * empty string, and getColor then returns that empty string.
     */
    public static String colorForLevel(int level) {
        switch (level) {
            case 1:
                return "#8bce08";
            case 2:
                return "#ffcf37";
            case 3:
                return "#ec8b11";
            case 4:
                return "#e64217";
            case 5:
                return "#861c67";
            case 6:
                return "#802216";
        }
        return "";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
    }

    /**
     * Rebuilds instances from a parcelled JSON string through AirQualityCreator.
     */
    public static final Parcelable.Creator<WeatherNow> CREATOR = new AirQualityCreator();

}
