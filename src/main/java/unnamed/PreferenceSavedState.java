/*
 * Saved state for a preference that adds a checked flag and an extras bundle, parcelled after the
 * base state's data.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

public class PreferenceSavedState extends Preference.BaseSavedState
{
  public boolean checked;
  public Bundle extras;

  public PreferenceSavedState( final Parcel source ) {
    super( source );
    // Read order must match writeToParcel: base state, then the flag as an int with 1 meaning
    // true, then the bundle.
    this.checked = ( source.readInt() == 1 );
    this.extras = source.readBundle();
  }

  @Override
  public void writeToParcel( final Parcel dest, final int flags ) {
    super.writeToParcel( dest, flags );
    dest.writeInt( checked ? 1 : 0 );
    dest.writeBundle( extras );
  }

  /**
   * State built this way starts with checked false and extras null until the caller sets them.
   */
  public PreferenceSavedState( final Parcelable superState ) {
    super( superState );
  }

  public static final Parcelable.Creator<PreferenceSavedState> CREATOR = new PreferenceSavedStateCreator();
}
