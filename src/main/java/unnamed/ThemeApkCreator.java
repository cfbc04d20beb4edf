/*
 * Rebuilds ThemeApk objects from a Parcel for ThemeApk.CREATOR. The untyped Parcelable.Creator
 * methods forward to typed helpers that call the Parcel constructor or allocate an array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeApkCreator implements Parcelable.Creator {
    public ThemeApk createTheme(Parcel parcel) {
        return  new ThemeApk(parcel);
    }
    public ThemeApk[] newThemeArray(int size) {
        return  new ThemeApk[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createTheme(parcel);
    }
    @Override
    public Object[] newArray(int size) {
        return  newThemeArray(size);
    }
    ThemeApkCreator(){
        super();
    }
}
