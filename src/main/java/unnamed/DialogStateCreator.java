/*
 * Parcelable creator that rebuilds DialogState objects from a parcel and allocates arrays of that
 * type; the Object-typed interface methods just delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class DialogStateCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel( final Parcel source ) {
    return createState( source );
  }

  @Override
  public Object[] newArray( final int size ) {
    return createArray( size );
  }

  public DialogState createState( final Parcel source ) {
    return new DialogState( source );
  }

  public DialogState[] createArray( final int size ) {
    return new DialogState[ size ];
  }
}
