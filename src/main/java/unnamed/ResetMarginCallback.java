/*
 * When the transform attaches, clears the target's animation, sets its bottom margin to 0,
 * reapplies its layout params, then posts a layer reset.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

class ResetMarginCallback implements TransformListener {
	final SlidingPanel panel;
	final View view;

	ResetMarginCallback(final SlidingPanel paramSlidingPanel, final View paramView) {
		panel = paramSlidingPanel;
		view = paramView;
	}

	@Override
	public void onTransform(final float fromAlpha, final float toAlpha, final float progress) {
		// Unused
	}

	@Override
	public void onAttach(final View target) {
		target.clearAnimation();
		// The cast requires the target's layout params to be margin params, or a
		// ClassCastException is thrown.
		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
		layoutParams.bottomMargin = 0;
		target.setLayoutParams(layoutParams);
		// The posted runnable resets the layer of the stored view, not of the target passed in.
		target.post(new PostResetMarginRunnable(this));
	}
}
