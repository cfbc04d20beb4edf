/*
 * Rebuilds a WeatherCondition from a parcel by reading one string, parsing it as a JSON object and
 * passing it to WeatherCondition.fromJson. Any failure is logged and yields null instead of an
 * exception, and newArray only allocates an empty typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

final class WeatherConditionCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public WeatherCondition parseParcel(Parcel parcel) {

        WeatherCondition weatherForecast = null;
        try {
            JSONObject json = new JSONObject(parcel.readString());

            weatherForecast = WeatherCondition.fromJson(json);
        } catch (Exception e) {
            Log.e("WeatherWidget.WeatherCondition", "error create weatherforecat", e);
        }

        return weatherForecast;
    }

    public WeatherCondition[] createArray(int i) {
        return new WeatherCondition[i];
    }

}
