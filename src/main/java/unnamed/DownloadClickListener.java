/*
 * Dialog click handler that starts a download through UpgradeHelper only when storage is writable;
 * otherwise it shows an error dialog, reports -1 to the optional callback and returns without
 * calling the wrapped listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final ResultCallback callback;
	final UpdateInfo task;
	final Intent intent;
	final DownloadTaskListener handler;
	final DialogInterface.OnClickListener listener;

	DownloadClickListener(Context context, ResultCallback callback, UpdateInfo task, Intent intent,
						  DownloadTaskListener handler, DialogInterface.OnClickListener listener) {
		super();
		this.context = context;
		this.callback = callback;
		this.task = task;
		this.intent = intent;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The writability check comes first, so no download is started when storage cannot be
		// written.
		boolean writeable = MathUtils.isStorageWritable();
		if (!writeable) {
			DialogUtils.showMessage(context, context.getString(com.qihoo360.minilauncher.R.string.download_error),
					context.getString(com.qihoo360.minilauncher.R.string.download_error_not_writeable));
			if (callback != null) {
				callback.onResult(-1);
			}
			return;
		}
		// On this path the callback is not invoked; the optional wrapped listener runs after the
		// download has started.
		UpgradeHelper.startDownload(context, task, intent, handler);
		if (listener != null) {
			listener.onClick(dialog, which);
		}
	}
}
