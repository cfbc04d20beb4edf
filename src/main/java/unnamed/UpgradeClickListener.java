/*
 * Positive-button handler for the upgrade dialog: it keeps the values supplied when the dialog was
 * built and passes them, with the clicked dialog and button, to UpgradeHelper.onUpgradeConfirmed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class UpgradeClickListener implements
		DialogInterface.OnClickListener {
	final Context context;
	final UpdateInfo upgradeInfo;
	final DialogInterface.OnClickListener listener;
	final Intent intent;
	final DownloadTaskListener downloadCallback;
	final ResultCallback callback;
	/**
	 * Used as the info to download, while upgradeInfo drives the already-downloading check;
	 * createUpgradeDialog passes the same object for both.
	 */
	final UpdateInfo pendingInfo;

	UpgradeClickListener(Context context, UpdateInfo upgradeInfo,
			DialogInterface.OnClickListener onPositiveListener, Intent intent,
			DownloadTaskListener callback, ResultCallback callback1, UpdateInfo callback3) {
		this.context = context;
		this.upgradeInfo = upgradeInfo;
		this.listener = onPositiveListener;
		this.intent = intent;
		this.downloadCallback = callback;
		this.callback = callback1;
		this.pendingInfo = callback3;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpgradeHelper.onUpgradeConfirmed(context, upgradeInfo, listener, intent, downloadCallback, callback, pendingInfo,
				dialog, which);
	}
}
