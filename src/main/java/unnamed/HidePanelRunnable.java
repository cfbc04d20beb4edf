/*
 * Delayed step posted by HidePanelCallback that tells the callback's panel it has been hidden.
 */
package unnamed;

class HidePanelRunnable implements Runnable {
	final HidePanelCallback callback;

	HidePanelRunnable(final HidePanelCallback paramHidePanelCallback) {
		callback = paramHidePanelCallback;
	}

	@Override
	public void run() {
		callback.panel.onPanelHidden();
	}
}
