/*
 * When the transform attaches, makes the panel's view visible, tells the panel it is shown, and
 * posts a runnable that resets the view's layer type.
 */
package unnamed;

import android.view.View;

class ShowPanelCallback implements TransformListener {
	final SlidingPanel panel;
	final View view;

	ShowPanelCallback(final SlidingPanel paramSlidingPanel, final View paramView) {
		panel = paramSlidingPanel;
		view = paramView;
	}

	@Override
	public void onTransform(final float fromAlpha, final float toAlpha, final float progress) {
		// Not used
	}

	@Override
	public void onAttach(final View target) {
		view.setVisibility(View.VISIBLE);
		panel.onPanelShown();
		view.post(new PostShowRunnable(this));
	}
}
