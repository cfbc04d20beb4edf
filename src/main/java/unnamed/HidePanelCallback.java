/*
 * Finishes hiding a sliding panel's view once the transform attaches: the view is set to GONE, the
 * panel is told it is hidden, and the view's layer type is reset on a later post.
 */
package unnamed;

import android.view.View;

class HidePanelCallback implements TransformListener {
	final SlidingPanel panel;
	final View view;

	HidePanelCallback(final SlidingPanel paramSlidingPanel, final View paramView) {
		panel = paramSlidingPanel;
		view = paramView;
	}

	@Override
	public void onTransform(final float fromAlpha, final float toAlpha, final float progress) {
		// Unused
	}

	@Override
	public void onAttach(final View target) {
		view.setVisibility(View.GONE);
		if (panel.handler != null) {
			// With a handler, the hidden notice waits 50 ms through HidePanelRunnable; without
			// one, it runs at once.
			panel.handler.postDelayed(new HidePanelRunnable(this), 50);
		} else {
			panel.onPanelHidden();
		}
		view.post(new PostHideRunnable(this));
	}
}
