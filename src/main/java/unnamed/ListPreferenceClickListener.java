/*
 * Dialog click handler for a list preference: tapping a row records its index, treats the tap as a
 * positive-button press and closes the dialog, so no separate OK step is needed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.minilauncher.preference.ListPreference;

public class ListPreferenceClickListener implements DialogInterface.OnClickListener
{
  final ListPreference preference;

  public ListPreferenceClickListener( final ListPreference preference ) {
    this.preference = preference;
  }

  @Override
  public void onClick( final DialogInterface dialog, final int which ) {
    ListPreference.setClickedIndex( preference, which );
    preference.onClick( dialog, DialogInterface.BUTTON_POSITIVE );
    dialog.dismiss();
  }
}
