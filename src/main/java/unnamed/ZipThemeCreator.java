/*
 * Recreates ZipTheme objects from parcels for the Android Parcelable mechanism. The raw interface
 * methods delegate to typed helpers that build a theme from a parcel or an empty ZipTheme array of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ZipThemeCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newThemeArray(size);
    }

    public ZipTheme fromParcel(Parcel in) {
        return new ZipTheme(in);
    }

    public ZipTheme[] newThemeArray(int size) {
        return new ZipTheme[size];
    }
}
