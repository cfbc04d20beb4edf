/*
 * Keeps the drawing cache enabled only for the child of a paged container that matches the current
 * horizontal scroll position. Updates run at once or after a 5000 ms delay through CacheHandler,
 * which shares the cachePending flag with this class. Every new request or prepareCache call
 * cancels the delayed update still waiting.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class DrawingCacheManager implements CacheController {
	private ViewGroup container;
	private Handler handler = new CacheHandler(this);
	/**
	 * Destroy flag for the queued delayed update; CacheHandler reads it and then clears it.
	 */
	boolean cachePending;

	public DrawingCacheManager(ViewGroup container) {
		this.container = container;
	}

	@Override
	public void scheduleCacheUpdate(boolean immediate, boolean disableCurrent,
			boolean destroyAfterDisabled) {
		// Cancels any queued update so only the newest request runs.
		handler.removeMessages(1);
		this.cachePending = false;

		if (immediate) {
			updateCaches(disableCurrent, destroyAfterDisabled);
		} else {
			handler.sendEmptyMessageDelayed(1, 5000);
			// Set after posting so the delayed run remembers whether to destroy caches.
			this.cachePending = destroyAfterDisabled;
		}
	}

	protected void updateCaches(boolean disableAll, boolean destroyAfterDisable) {
		// disable all caches that are off screen
		int width = container.getMeasuredWidth();
		// A container not yet measured has width 0, and skipping it avoids a division by zero.
		if (width > 0) {
			// Page index from the scroll offset, e.g. width 480 and scrollX 960 give page 2.
			int currentScreen = container.getScrollX() / width;
			int childCount = container.getChildCount();
			View child;
			for (int i = 0; i < childCount; i++) {
				child = container.getChildAt(i);
				if (null != child) {
					if (i == currentScreen && !disableAll) {
						enableCache(child);
					} else {
						disableCache(child, destroyAfterDisable);
					}
				}
			}
		}
	}

	protected void enableCache(View view) {
		if (!view.isDrawingCacheEnabled()) {
			view.setDrawingCacheEnabled(true);
		}
	}

	protected void disableCache(View view, boolean destroyAfterDisable) {
		if (view.isDrawingCacheEnabled()) {
			view.setDrawingCacheEnabled(false);
			if (destroyAfterDisable) {
				view.destroyDrawingCache();
			}
		}
	}

	@Override
	public void prepareCache(int index) {
		// The queued update would disable every child except the current screen, so it is
		// cancelled before this page is enabled.
		handler.removeMessages(1);
		this.cachePending = false;
		View child = container.getChildAt(index);
		if (null != child) {
			enableCache(child);
		}
	}

}
