/*
 * Message 0, sent by an aborted load, refreshes only if a reload is pending. Message 1 marks a
 * reload as pending and refreshes at once only when loading is DONE; otherwise the running load
 * aborts and sends message 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ThemeMenuHandler extends Handler {
	final ThemeMenuController controller;

	ThemeMenuHandler(final ThemeMenuController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case 0:
				removeMessages(0);
				if (controller.loadRequested) {
					controller.refreshState();
				}
				break;
			case 1:
				removeMessages(1);
				controller.loadRequested = true;
				if (controller.loadState == ThemeLoadState.DONE) {
					controller.refreshState();
				}
				break;
		}
	}
}
