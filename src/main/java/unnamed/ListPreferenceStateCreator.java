/*
 * Parcelable creator that restores ListPreferenceState instances from a parcel and supplies arrays
 * of that type; the Object-typed interface methods forward to the typed createState and
 * createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

  final class ListPreferenceStateCreator implements Parcelable.Creator
  {
    @Override
    public Object createFromParcel( final Parcel source ) {
      return createState( source );
    }

    @Override
    public Object[] newArray( final int size ) {
      return createArray( size );
    }

    public ListPreferenceState createState( final Parcel source ) {
      return new ListPreferenceState( source );
    }

    public ListPreferenceState[] createArray( final int size ) {
      return new ListPreferenceState[ size ];
    }
  }
