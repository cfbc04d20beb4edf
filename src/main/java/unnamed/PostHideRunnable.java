/*
 * Posted by HidePanelCallback after the panel view is hidden; it resets that view's layer type to
 * 0.
 */
package unnamed;

class PostHideRunnable implements Runnable {
	final HidePanelCallback callback;

	PostHideRunnable(final HidePanelCallback paramHidePanelCallback) {
		callback = paramHidePanelCallback;
	}

	@Override
	public void run() {
		LayoutUtils.setLayerType(callback.view, 0);
	}
}
