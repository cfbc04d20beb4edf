/*
 * Handles the content view's messages for a MemoryMonitor. Message 200 finishes a pending cleanup:
 * it reports the freed amount, refreshes the panel and clears flashing. Message 201 only re-reads
 * free memory.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class FlashHandler extends Handler {

	final MemoryMonitor owner;

	FlashHandler(MemoryMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {

		case 200:
			if (owner.flashing) {
				int percent = msg.arg1;
				// arg1 is a percent of total memory; 25 of 4000000 gives 1000000.
				long releaseMem = (long) (1L * owner.totalMem * percent / 100.0);
				owner.freeMem = DeviceIdUtils.getFreeMemory(owner.context);
				owner.flashMemory(releaseMem, owner.freeMem);
				owner.callback.refresh();
				owner.flashing = false;
				break;
			}
			return;

		case 201:
			owner.freeMem = DeviceIdUtils.getFreeMemory(owner.context);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
