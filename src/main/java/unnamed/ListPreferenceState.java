package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Saved state of a list preference whose value is not stored: the chosen value.
 */
public class ListPreferenceState extends Preference.BaseSavedState {
    public String value;

    public ListPreferenceState(Parcel source) {
        super(source);
        value = source.readString();
    }

    public ListPreferenceState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<ListPreferenceState> CREATOR = new ListPreferenceStateCreator();
}
