package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a drawing cache only on the child shown at the current scroll position; every other child
 * has its cache turned off.
 */
public class DrawingCacheManager implements CacheController {
	private ViewGroup container;
	private Handler handler = new CacheHandler(this);
	boolean cachePending;

	public DrawingCacheManager(ViewGroup container) {
		this.container = container;
	}

	@Override
	public void scheduleCacheUpdate(boolean immediate, boolean disableCurrent,
			boolean destroyAfterDisabled) {
		// Drops any earlier delayed update, so only the latest request runs.
		handler.removeMessages(1);
		this.cachePending = false;

		if (immediate) {
			updateCaches(disableCurrent, destroyAfterDisabled);
		} else {
			// Runs 5000 ms later through CacheHandler, which reads cachePending as its destroy
			// flag.
			handler.sendEmptyMessageDelayed(1, 5000);
			this.cachePending = destroyAfterDisabled;
		}
	}

	protected void updateCaches(boolean disableAll, boolean destroyAfterDisable) {
		// disable all caches that are off screen
		int w = container.getMeasuredWidth();
		if (w > 0) {
			// Assumes one child per container width: scrollX 2160 with width 1080 gives screen 2.
			int currentScreen = container.getScrollX() / w;
			int n = container.getChildCount();
			View v;
			for (int i = 0; i < n; i++) {
				v = container.getChildAt(i);
				if (null != v) {
					if (i == currentScreen && !disableAll) {
						enableCache(v);
					} else {
						disableCache(v, destroyAfterDisable);
					}
				}
			}
		}
	}

	protected void enableCache(View v) {
		if (!v.isDrawingCacheEnabled()) {
			v.setDrawingCacheEnabled(true);
		}
	}

	protected void disableCache(View v, boolean destroyAfterDisable) {
		if (v.isDrawingCacheEnabled()) {
			v.setDrawingCacheEnabled(false);
			if (destroyAfterDisable) {
				v.destroyDrawingCache();
			}
		}
	}

	/**
	 * Cancels a deferred update so it cannot turn off the cache that is being enabled here.
	 */
	@Override
	public void prepareCache(int index) {
		handler.removeMessages(1);
		this.cachePending = false;
		View v = container.getChildAt(index);
		if (null != v) {
			enableCache(v);
		}
	}

}
