/*
 * Dialog click handler that dismisses the dialog first and then passes the same click on to an
 * optional wrapped listener, which may be null.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final DialogInterface.OnClickListener listener;

	DismissClickListener(DialogInterface.OnClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(dialog, which);
		}
	}
}
