/*
 * Base for transitions that move, fade and draw child views. Subclasses supply drawFrame,
 * applyTranslate and the isDone, isRunning and isStarted states. Lifecycle hooks such as
 * onPrepare, onStart, onFinish, onSwitch and trimCache do nothing by default. drawView is the
 * shared step that draws one child through a DrawCallback with a transform and an alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public abstract class ViewTransition {

	public final int type;

	public final String key;

	public final String title;

	protected Interpolator interpolator;

	public ViewTransition(int type, String key, String title) {
		this.type = type;
		this.key = key;
		this.title = title;
	}

	@Override
	public String toString() {
		return "key: " + key + "  title: " + title;
	}

	protected boolean drawView(Canvas canvas, View child, long drawingTime, PaintFlagsDrawFilter filter,
			Matrix transform, float alpha, DrawCallback cb) {
		if (LauncherPrefs.getMaxScreenCount(child.getContext()) == 1) {
			canvas.setDrawFilter(filter);
		}
		// An identity or null matrix skips the save and restore entirely.
		boolean useTransform = (transform != null && !transform.isIdentity());
		if (useTransform) {
			canvas.save();
			// Translating to the child's origin and back makes the matrix act about the child's
			// top-left corner, not the canvas origin.
			canvas.translate(child.getLeft(), child.getTop());
			canvas.concat(transform);
			canvas.translate(-child.getLeft(), -child.getTop());
		}
		// reset alpha at first
		cb.applyAlpha(child, 1f);

		boolean useAlpha = false;
		boolean result;

		if (alpha < 1.0f) {
			// when the callback cannot apply the alpha itself, draw into an alpha layer
			useAlpha = cb.applyAlpha(child, alpha);
			int left = child.getLeft();
			int top = child.getTop();
			int right = child.getRight();
			int bottom = child.getBottom();
			// Alpha 0.5 becomes layer alpha 127; the layer is bounded by the child's rectangle.
			int mAlpha = (int) (255 * alpha);
			if (!useAlpha) {
				// HAS_ALPHA_LAYER_SAVE_FLAG | CLIP_TO_LAYER_SAVE_FLAG
				canvas.saveLayerAlpha(left, top, right, bottom, mAlpha, 20);
			}
		}

		result = cb.drawInto(canvas, child, drawingTime);

		// The restores undo the layer first, then the transform, in the reverse order of the
		// saves.
		if (alpha < 1.0f) {
			if (!useAlpha) {
				canvas.restore();
			}
		}
		if (useTransform) {
			canvas.restore();
		}
		return result;
	}

	public boolean isHandled() {
		return false;
	}

	public void onPrepare(boolean reverse) {
	}

	public void onFinish(boolean manually) {
	}

	public void onSwitch(boolean exit, ViewTransition newTransition) {
	}

	public void trimCache(int size, int tag, int current) {
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public boolean isSticky() {
		return false;
	}

	public void onStart() {
	}

	public abstract boolean isDone();

	/**
	 * Returns a Boolean object, so implementations may return null; DelegatingTransition does so
	 * when it has no delegate.
	 */
	public abstract Boolean drawFrame(ViewGroup parent, Canvas canvas, View child, long drawingTime,
			DrawCallback cb, float mix, int index1, float offset1, int index2, boolean fraction);

	public abstract boolean isRunning();

	public abstract boolean applyTranslate(ViewGroup parent, View child, Transformation t, float interpolatedTime,
			int index1, int index2, boolean fraction);

	public abstract boolean isStarted();

	public boolean isVisible() {
		return false;
	};

	public float getTranslation() {
		return 0f;
	};

	public int getOrder() {
		return 0;
	}
}
