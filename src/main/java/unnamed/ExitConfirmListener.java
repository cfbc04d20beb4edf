/*
 * Dialog click handler that, only for the positive button, clears this app as the default launcher
 * using the stored context; any other button does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ExitConfirmListener implements
		DialogInterface.OnClickListener {
	final Context context;

	ExitConfirmListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DialogInterface.BUTTON_POSITIVE == which) {
			// unset ourself as default.
			DefaultLauncherHelper.setDefaultLauncher(context, false);
		}
	}
}
