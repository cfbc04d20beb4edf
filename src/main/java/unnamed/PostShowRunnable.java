package unnamed;

class PostShowRunnable implements Runnable {
	final ShowPanelCallback callback;

	PostShowRunnable(final ShowPanelCallback paramShowPanelCallback) {
		callback = paramShowPanelCallback;
	}

	@Override
	public void run() {
		// Posted from ShowPanelCallback so the refresh follows the visibility change.
		LayoutUtils.refreshLayout(callback.view, 0);
	}
}
