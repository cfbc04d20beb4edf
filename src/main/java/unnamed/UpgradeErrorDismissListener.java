/*
 * OK-button handler for the check-error alert that only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class UpgradeErrorDismissListener implements DialogInterface.OnClickListener {
    final UpgradeHandler handler;

    UpgradeErrorDismissListener(UpgradeHandler h) {
        super();
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
