package unnamed;

class PostResetMarginRunnable implements Runnable {
	final ResetMarginCallback callback;

	PostResetMarginRunnable(final ResetMarginCallback paramResetMarginCallback) {
		callback = paramResetMarginCallback;
	}

	@Override
	public void run() {
		// Drops the layer of the stored view, which may differ from the reset target.
		LayoutUtils.setLayerType(callback.view, 0);
	}
}
