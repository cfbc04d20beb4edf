/*
 * Rebuilds a City from a parcel by reading one string and passing it to City.fromString, and
 * newArray supplies typed City arrays for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

public final class CityCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public final Object[] newArray(int size) {
        return this.createArray(size);
    }

    public City[] createArray(int size) {
        return new City[size];
    }


    public City readFromParcel(Parcel parcel) {
        return City.fromString(parcel.readString());
    }
}
