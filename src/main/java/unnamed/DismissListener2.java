package unnamed;

import android.content.DialogInterface;

/**
 * OK button of the check-error alert. It only closes the alert.
 */
class DismissListener2 implements DialogInterface.OnClickListener {
    final UpgradeHandler handler;

    DismissListener2(UpgradeHandler h) {
        super();
        handler = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
