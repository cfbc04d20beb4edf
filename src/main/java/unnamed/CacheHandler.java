/*
 * Runs the delayed update posted by DrawingCacheManager. Message 1 refreshes caches without
 * disabling the current page, destroys disabled caches only if the owner flagged it, then clears
 * that flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class CacheHandler extends Handler {
	final DrawingCacheManager owner;

	CacheHandler(DrawingCacheManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.updateCaches(false, owner.cachePending);
			owner.cachePending = false;
			break;
		}
	}
}
