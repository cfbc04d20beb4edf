/*
 * A TranslateAnimation that tells the animation framework it alters the transformation matrix
 * while leaving the view's bounds unchanged.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

/**
 * Translate animation that only changes the transformation matrix, not the bounds.
 */
public class TransformTranslateAnimation extends TranslateAnimation {
	/**
	 * Each axis takes a type, such as Animation.ABSOLUTE or RELATIVE_TO_SELF, and a value, in the
	 * same order as TranslateAnimation.
	 */
	public TransformTranslateAnimation(final int fromXType, final float fromXValue,
			final int toXType, final float toXValue, final int fromYType,
			final float fromYValue, final int toYType, final float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
		        toYType, toYValue);
	}

	@Override
	public boolean willChangeTransformationMatrix() {
		return true;
	}

	@Override
	public boolean willChangeBounds() {
		return false;
	}
}
