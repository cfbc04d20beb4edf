/*
 * Refreshes a single grid entry of the screen edit view by calling updateRange with the same index
 * as start and end, and false as the flag.
 */
package unnamed;

import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;

/**
 * Update the specific item of grid.
 */
public class ScreenEditUpdateRunnable implements Runnable {
	final ScreenEditView view;
	final int index;
	public ScreenEditUpdateRunnable(final ScreenEditView paramScreenEditView, final int paramInt) {
		view = paramScreenEditView;
		index = paramInt;
	}

	@Override
	public void run() {
		ScreenEditView.updateRange(view, index, index, false);
	}
}
