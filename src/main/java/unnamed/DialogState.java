package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state of a preference that shows a dialog, laid out as PreferenceSavedState: the flag
 * tells whether the dialog was showing and the bundle holds the dialog's own state.
 */
public class DialogState extends PreferenceSavedState
{
  public DialogState( final Parcel source ) {
    super( source );
  }

  public static final Parcelable.Creator<DialogState> CREATOR = new DialogStateCreator();
}
