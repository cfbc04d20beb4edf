package unnamed;

class PostShowRunnable implements Runnable {
	final ShowPanelCallback callback;

	PostShowRunnable(final ShowPanelCallback paramShowPanelCallback) {
		callback = paramShowPanelCallback;
	}

	@Override
	public void run() {
		// Posted from ShowPanelCallback so the layer is dropped after the visibility change.
		LayoutUtils.setLayerType(callback.view, 0);
	}
}
