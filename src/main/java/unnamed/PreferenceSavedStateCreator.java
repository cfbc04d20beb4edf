/*
 * Parcelable creator used as PreferenceSavedState's CREATOR; the Object-typed interface methods
 * delegate to createState, which reads through the parcel constructor, and to createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PreferenceSavedStateCreator implements Parcelable.Creator
  {
    @Override
    public Object createFromParcel( final Parcel source ) {
      return createState( source );
    }

    @Override
    public Object[] newArray( final int size ) {
      return createArray( size );
    }

    public PreferenceSavedState createState( final Parcel source ) {
      return new PreferenceSavedState( source );
    }

    public PreferenceSavedState[] createArray( final int size ) {
      return new PreferenceSavedState[ size ];
    }
  }
