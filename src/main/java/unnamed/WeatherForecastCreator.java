/*
 * Rebuilds a WeatherInfo from a parcel whose next value is a JSON string that WeatherInfo.fromJson
 * accepts. A parse failure is logged and returns null rather than throwing, and newArray allocates
 * an empty WeatherInfo array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

final class WeatherForecastCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public WeatherInfo parseParcel(Parcel parcel) {

        WeatherInfo weatherForecast = null;
        try {
            JSONObject json = new JSONObject(parcel.readString());
            weatherForecast = WeatherInfo.fromJson(json);
        } catch (Exception e) {
            Log.e("WeatherWidget.WeatherForecast", "error create weatherforecat", e);
        }

        return weatherForecast;
    }

    public WeatherInfo[] createArray(int i) {
        return new WeatherInfo[i];
    }

}
