/*
 * Button handler for the upgrade alerts that only closes the clicked dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final UpgradeHandler handler;

    DismissListener(UpgradeHandler h) {
        super();
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
