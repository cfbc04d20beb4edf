/*
 * Receives the refresh and start-cleanup broadcasts for a MemoryMonitor. Refresh intents go to
 * onRefresh. A start intent resets the content view when the panel flags the screen carried in the
 * extra, and otherwise hands the view the monitor's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlashReceiver extends BroadcastReceiver {

	final MemoryMonitor owner;

	FlashReceiver(MemoryMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		if ("com.qihoo360.minilauncher.taskmanager.REFRESH".equals(data.getAction())) {
			owner.onRefresh(context, data);
		} else if ("com.qihoo360.minilauncher.taskmanager.START_FLASH"
				.equals(data.getAction())) {
			int screen = data.getIntExtra("click_happened_screen",
					-1);
			if (owner.callback.isFlagSet(screen))
				owner.dispatchClose();
			else
				owner.dispatchOpen();
		}
	}

}
