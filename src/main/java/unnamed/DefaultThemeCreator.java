/*
 * Parcelable creator for DefaultTheme: the untyped interface methods delegate to typed helpers
 * that build a theme from a Parcel or allocate an array of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class DefaultThemeCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.createThemeFromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newThemeArray(size);
	}

	public DefaultTheme createThemeFromParcel(Parcel in) {
		return new DefaultTheme(in);
	}

	public DefaultTheme[] newThemeArray(int size) {
		return new DefaultTheme[size];
	}
}
