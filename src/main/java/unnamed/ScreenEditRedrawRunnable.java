/*
 * Invalidates the screen edit view's dirty rectangle and then empties it; while the view is busy,
 * it retries every 100 ms, and it stops retrying once the view is detached.
 */
package unnamed;

import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;

/**
 * Redraw the grid.
 */
public class ScreenEditRedrawRunnable implements Runnable {
	final ScreenEditView view;
	public ScreenEditRedrawRunnable(final ScreenEditView paramScreenEditView) {
		view = paramScreenEditView;
	}

	@Override
	public void run() {
		if (ScreenEditView.isBusy(view)) {
			if (!ScreenEditView.isDetached(view)) {
				view.postDelayed(this, 100);
			}
		} else {
			view.invalidate(ScreenEditView.getDirtyRect(view));
			ScreenEditView.getDirtyRect(view).setEmpty();
		}
	}
}
