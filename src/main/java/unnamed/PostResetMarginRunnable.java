package unnamed;

class PostResetMarginRunnable implements Runnable {
	final ResetMarginCallback callback;

	PostResetMarginRunnable(final ResetMarginCallback paramResetMarginCallback) {
		callback = paramResetMarginCallback;
	}

	@Override
	public void run() {
		// Refreshes the stored view, which may differ from the reset target.
		LayoutUtils.refreshLayout(callback.view, 0);
	}
}
