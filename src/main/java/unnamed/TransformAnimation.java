/*
 * Slides a view by its own height along Y while optionally fading it, and reports each frame's
 * offset to a TransformListener. initialize fixes the start and end offsets, and
 * applyTransformation interpolates between them and sets the alpha.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class TransformAnimation extends Animation {

	private final Interpolator alphaInterpolator;

	private float currentX;

	private float currentY;

	private float targetX;

	private float targetY;

	private final TransformListener listener;

	private boolean reverse;

	private boolean vertical;

	private final boolean fadeOut;

	public TransformAnimation(Interpolator alphaInterpolator, TransformListener listener, boolean vertical,
			boolean reverse, boolean fadeOut) {
		this.alphaInterpolator = alphaInterpolator;
		this.listener = listener;
		this.vertical = vertical;
		this.reverse = reverse;
		this.fadeOut = fadeOut;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		currentX = 0;
		targetX = 0;
		// A vertical slide runs between 0 and +height, otherwise between 0 and -height. Reverse
		// swaps the ends so the view slides back into place. X never moves.
		if (vertical) {
			currentY = reverse ? height : 0;
			targetY = reverse ? 0 : height;
		} else {
			currentY = reverse ? -height : 0;
			targetY = reverse ? 0 : -height;
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float x = currentX;
		float y = currentY;
		if (currentX != targetX) {
			x = currentX + (targetX - currentX) * interpolatedTime;
		}
		if (currentY != targetY) {
			y = currentY + (targetY - currentY) * interpolatedTime;
		}
		// setTranslate replaces any earlier matrix content instead of adding to it.
		t.getMatrix().setTranslate(x, y);
		if (alphaInterpolator != null) {
			// Reverse fades in with time, fadeOut reaches zero at half-time, and otherwise alpha
			// falls linearly. At time 0.25 these give 0.25, 0.5 and 0.75 before the interpolator.
			float alpha = alphaInterpolator.getInterpolation((reverse ? interpolatedTime : fadeOut ? Math.max(1.0f - 2 * interpolatedTime, 0.0f) : 1.0f - interpolatedTime));
			t.setAlpha(alpha);
		}
		if (listener != null) {
			listener.onTransform(interpolatedTime, x, y);
		}
	}
}
