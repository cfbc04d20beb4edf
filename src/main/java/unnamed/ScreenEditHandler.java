/*
 * Refreshes the screen edit view's controller on any message, but only when the view is not
 * animating and has a controller; the message content is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.screens.screenedit.ScreenEditView;

/**
 * Handler for the <code>ScreenEdit</code>.
 */
public class ScreenEditHandler extends Handler {
	final ScreenEditView view;
	public ScreenEditHandler(final ScreenEditView paramScreenEditView) {
		view = paramScreenEditView;
	}

	@Override
	public void handleMessage(final Message msg) {
		ScreenEditController ctrl = view.controller;
		if (!view.isAnimating() && ctrl != null) {
			ctrl.refresh();
		}
	}
}
