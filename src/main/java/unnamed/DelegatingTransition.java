/*
 * Forwards each transition call to the delegate set through setDelegate. With no delegate, queries
 * return neutral answers (done, not running, not started, not handled), and hooks fall back to the
 * ViewTransition defaults. onSwitch is not forwarded; entering a switch only drops the delegate.
 * isVisible, getTranslation and getOrder are not overridden and keep the base values.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class DelegatingTransition extends ViewTransition {

	private ViewTransition delegate;

	public DelegatingTransition(int type, String key, String title) {
		super(type, key, title);
	}

	public void setDelegate(ViewTransition other) {
		delegate = other;
	}

	@Override
	public boolean isDone() {
		return delegate == null ? true : delegate.isDone();
	}

	@Override
	public boolean isRunning() {
		return delegate == null ? false : delegate.isRunning();
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation t, float interpolatedTime, int index1,
			int index2, boolean fraction) {
		// Without a delegate, this reports that no translation was applied.
		return delegate == null ? false : delegate.applyTranslate(parent, child, t, interpolatedTime, index1, index2,
				fraction);
	}

	@Override
	public Boolean drawFrame(ViewGroup parent, Canvas canvas, View child, long drawingTime, DrawCallback cb, float mix,
			int index1, float offset1, int index2, boolean fraction) {
		// Null, not a Boolean value, is returned when there is no delegate.
		return delegate == null ? null : delegate.drawFrame(parent, canvas, child, drawingTime, cb, mix, index1,
				offset1, index2, fraction);
	}

	@Override
	public boolean isStarted() {
		return delegate == null ? false : delegate.isStarted();
	}

	@Override
	protected boolean drawView(Canvas canvas, View child, long drawingTime, PaintFlagsDrawFilter filter,
			Matrix transform, float alpha, DrawCallback cb) {
		// drawView is protected but reachable here because both classes share a package.
		return delegate == null ? super.drawView(canvas, child, drawingTime, filter, transform, alpha, cb) : delegate
				.drawView(canvas, child, drawingTime, filter, transform, alpha, cb);
	}

	@Override
	public boolean isHandled() {
		return delegate == null ? super.isHandled() : delegate.isHandled();
	}

	@Override
	public void onPrepare(boolean reverse) {
		if (delegate == null) {
			super.onPrepare(reverse);
		} else {
			delegate.onPrepare(reverse);
		}
	}

	@Override
	public void onFinish(boolean manually) {
		if (delegate == null) {
			super.onFinish(manually);
		} else {
			delegate.onFinish(manually);
		}
	}

	@Override
	public void onSwitch(boolean exit, ViewTransition newTransition) {
		// Dropping the delegate on entry means later calls use the fallbacks until setDelegate is
		// called again.
		if (!exit) {
			delegate = null;
		}
	}

	@Override
	public void trimCache(int size, int tag, int current) {
		if (delegate == null) {
			super.trimCache(size, tag, current);
		} else {
			delegate.trimCache(size, tag, current);
		}
	}

	@Override
	public void setInterpolator(Interpolator interpolator) {
		if (delegate == null) {
			super.setInterpolator(interpolator);
		} else {
			delegate.setInterpolator(interpolator);
		}
	}

	@Override
	public boolean isSticky() {
		return delegate == null ? super.isSticky() : delegate.isSticky();
	}

	@Override
	public void onStart() {
		if (delegate == null) {
			super.onStart();
		} else {
			delegate.onStart();
		}
	}

}
