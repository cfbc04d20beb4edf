/*
 * Thin wrapper that forwards each scroll call to a platform Scroller built with the given
 * interpolator. computeDuration adds a figure derived from fling physics: gravity, display density
 * and scroll friction.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWrapper {
	private final Context context;
	private Scroller scroller;
	private final Interpolator interpolator;

	public ScrollerWrapper(Context context, Interpolator m) {
		this.context = context;
		this.interpolator = m;
		this.scroller = new Scroller(this.context, this.interpolator);
	}

	/**
	 * The listener argument is not stored.
	 */
	public void setOnScrollListener(ViewTransition viewTransition) {
	}

	public boolean isFinished() {
		return scroller.isFinished();
	}

	public void abortScroll() {
		this.scroller.abortAnimation();
	}

	public void startScroll(int x, int y, int diffx, int diffy,
			int duration_ms) {
		this.scroller.startScroll(x, y, diffx, diffy, duration_ms);
	}

	/**
	 * True while the scroll is still running; it updates the value getCurrentX returns.
	 */
	public boolean computeScroll() {
		return this.scroller.computeScrollOffset();
	}

	public int getCurrentX() {
		return this.scroller.getCurrX();
	}

	public int getFinalX() {
		return this.scroller.getFinalX();
	}

    public int computeDuration(int dx, int dy) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Deceleration in px/s^2: gravity converted to inches and then to pixels, times the
        // platform scroll friction.
        float mDeceleration = SensorManager.GRAVITY_EARTH // g (m/s^2)
                * 39.37f // inch/meter
                * ppi // pixels per inch
                * ViewConfiguration.getScrollFriction();
        float distance = (float) Math.hypot(dx, dy);
        float dxRatio = distance == 0 ? 1 : dx / distance;
        // d^2 / (2a) from constant deceleration, scaled by dx / d so the sign follows dx. dx = dy
        // = 0 gives ratio 1 and result 0, and dy = 0 gives ±d^2 / (2a).
        int totalDistance = (int) ((distance * distance) / (2 * mDeceleration));
        return Math.round(totalDistance * dxRatio);
    }
}
