/*
 * Dialog key listener that swallows the search key and leaves every other key to the dialog's
 * normal handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyBlockingListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Both press and release events are consumed, since the event action is never checked.
		case KeyEvent.KEYCODE_SEARCH:
			// consume the search key
			return true;
		}

		return false;
	}
}
