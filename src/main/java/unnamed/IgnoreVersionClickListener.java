/*
 * Handles the negative upgrade-dialog button: it dismisses the dialog first, records the offered
 * version code as ignored when the optional check box is ticked, then forwards the same click to
 * an optional listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

final class IgnoreVersionClickListener implements
		DialogInterface.OnClickListener {
	final CheckBox checkBox;
	final Context context;
	final UpdateInfo upgradeInfo;
	final DialogInterface.OnClickListener listener;

	IgnoreVersionClickListener(CheckBox ignoreVersionCheckBox,
			Context context, UpdateInfo upgradeInfo,
			DialogInterface.OnClickListener onCancelListener) {
		this.checkBox = ignoreVersionCheckBox;
		this.context = context;
		this.upgradeInfo = upgradeInfo;
		this.listener = onCancelListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ignore this version
		// set up the ignored version code
		dialog.dismiss();
		// createUpgradeDialog leaves the check box null for manual checks and forced updates, so
		// in those cases no version is ever recorded.
		if (checkBox != null && checkBox.isChecked()) {
			UpgradeHelper.setIgnoredVersionCode(context, upgradeInfo.getVersionCode());
		}
		if (listener != null) {
			listener.onClick(dialog, which);
		}
	}
}
