/*
 * Defines a dialog click listener that closes the dialog whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
