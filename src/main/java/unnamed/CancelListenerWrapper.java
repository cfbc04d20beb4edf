/*
 * Adapts a click listener to a dialog cancel event, so cancelling runs the same listener with
 * button value 0; a null listener makes cancel do nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListenerWrapper implements DialogInterface.OnCancelListener {
	final DialogInterface.OnClickListener listener;

	CancelListenerWrapper(DialogInterface.OnClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onClick(dialog, 0);
		}
	}
}
