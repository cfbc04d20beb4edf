/*
 * Parcelable creator for WeatherNow: it reads one JSON string from the parcel and rebuilds the
 * object through WeatherNow.fromJson, while newArray returns typed WeatherNow arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

final class AirQualityCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public final Object[] newArray(int size) {
        return this.createArray(size);
    }

    public WeatherNow[] createArray(int size) {
        return new WeatherNow[size];
    }


    public WeatherNow readFromParcel(Parcel parcel) {
        WeatherNow airQuality;
        // Any failure, such as a null or malformed string, is logged and gives a null result
        // instead of an exception.
        try {
            airQuality = WeatherNow.fromJson(new JSONObject(parcel.readString()));
        } catch (Exception e) {
            Log.e("WeatherWidget.AirQuality", "error create airQuality", e);
            airQuality = null;
        }

        return airQuality;
    }
}
