/*
 * Static policy for page scroll timing and movement, chosen by mode, which getMode sets to
 * FLING_ANIM_LINEAR when the class loads. In that mode, durations come from
 * computeInterpolatedDuration, smooth scrolling is on and custom scrolling is off. Also in that
 * mode, animateScroll eases with animateScrollPosition and jumps use scrollToX. The other cases
 * take effect only if mode holds a different value. Each easing step stores the time in the view's
 * lastScrollTime, and the next step measures elapsed time from it.
 */
package unnamed;

import com.qihoo360.minilauncher.ui.components.pagedsv.PagedScrollView;

public class ScrollAnimator {
	static final int FLING_ANIM_LINEAR = 0;
	static final int FLING_ANIM_DELEGATED = 1;
	static final int FLING_ANIM_SIMPLE = 2;
	static final int FLING_ANIM_INTERPOLATED = 3;

	static int mode = getMode();
	/**
	 * Maximum speed in px/s, computed from the display density on first use and then reused for
	 * every later view.
	 */
	protected static int cachedMaxVelocity = 0;

	public static int getMode() {
		return FLING_ANIM_LINEAR;
	}

	public static int computeScrollDuration(int startX, int velocity,
			boolean isInSamePage, boolean isRtl, PagedScrollView target,
			int pageCount, int deltaX) {
		// Linear mode uses the interpolated formula, and FLING_ANIM_SIMPLE ignores velocity by
		// passing 0.
		switch (mode) {
		case FLING_ANIM_INTERPOLATED:
		case FLING_ANIM_DELEGATED:
		case FLING_ANIM_LINEAR:
			return computeInterpolatedDuration(startX, velocity, isInSamePage,
					isRtl, target, pageCount, deltaX);
		case FLING_ANIM_SIMPLE:
			return computeSimpleDuration(startX, 0, isInSamePage,
					isRtl, target, pageCount, deltaX);
		default:
			return computeLinearDuration(startX, velocity, isInSamePage,
					isRtl, target, pageCount, deltaX);
		}
	}

	private static int computeLinearDuration(int startX, int velocity,
			boolean isInSamePage, boolean isRtl, PagedScrollView target,
			int pageCount, int deltaX) {
		// The base is 100 ms per page plus 100, and velocity shortens the extra part; e.g.
		// pageCount 1 and velocity 2000 give 200 * 1000 / 2000 + 200 = 300 ms, and zero velocity
		// gives 300 too.
		int duration = (pageCount + 1) * 100;
		int deltaVelocity = Math.abs(velocity);
		if (deltaVelocity > 0) {
			duration = (int) (duration * 1000.0f / deltaVelocity + duration);
		} else {
			duration += 100;
		}
		// Single-page moves are capped at 600 ms. A fling over less than a third of the width is
		// scaled by the fraction covered, with a 100 ms floor: width 900 and deltaX 150 turn 300
		// ms into 100.
		if (pageCount <= 1) {
			duration = Math.min(duration, 600);
			if (deltaVelocity > 0 && Math.abs(deltaX) < target.getWidth() / 3) {
				final float distance = 1.f * Math.abs(deltaX)
						/ target.getWidth();
				duration = (int) Math.max(100, duration * distance);
			}
		}
		return duration;
	}

	private static int computeInterpolatedDuration(int startX, int velocity,
			boolean isInSamePage, boolean isRtl, PagedScrollView target,
			int pageCount, int deltaX) {
		// Distance is half a width plus half a width times sineEase of the fraction covered
		// (capped at 1); e.g. width 1080 and deltaX 540 give ratio 0.5, sineEase 0 and distance
		// 540.
		final int halfWidth = target.getWidth() / 2;
		final float distanceRatio = Math.min(1.f, 1.0f * Math.abs(deltaX)
				/ (2 * halfWidth));
		float distance = halfWidth + halfWidth
				* sineEase(distanceRatio);
		final int duration;
		if (cachedMaxVelocity == 0) {
			cachedMaxVelocity = (int) (target.getContext().getResources()
					.getDisplayMetrics().density * 1500.0f);
		}
		final int speedX = cachedMaxVelocity;
        // The larger of the cached maximum and the fling speed is used, so a slow fling never
        // slows the scroll below the density-based rate.
        int maxSpeedX = Math.max(speedX, Math.abs(velocity));

        // With density 3 (4500 px/s) and distance 540, round(1000 * 540 / 4500) = 120, and times 4
        // that gives 480 ms.
        duration = Math.round(1000 * Math.abs(distance / maxSpeedX)) * 4;
		return duration;
	}

	private static float sineEase(float f) {
		// Sine of the ratio offset by 0.5 and scaled by a fixed factor, which is 0 at ratio 0.5.
		return (float) Math.sin((float) ((f - 0.5f) * 0.4712389167638204));
	}

	private static int computeSimpleDuration(int startX, int velocity,
			boolean isInSamePage, boolean isRtl, PagedScrollView target,
			int pageCount, int deltaX) {
		// Same as the linear base formula, without the single-page adjustments.
		int duration = (pageCount + 1) * 100;
		int deltaVelocity = Math.abs(velocity);
		if (deltaVelocity > 0) {
			duration = (int) (duration * 1000.0f / deltaVelocity + duration);
		} else {
			duration += 100;
		}
		return duration;
	}

	/**
	 * Smooth scrolling is on for the linear, simple and unknown modes.
	 */
	public static boolean isSmoothScrollEnabled() {
		switch (mode) {
		case FLING_ANIM_INTERPOLATED:
		case FLING_ANIM_DELEGATED:
			return false;
		case FLING_ANIM_LINEAR:
		case FLING_ANIM_SIMPLE:
			return true;
		default:
			return true;
		}
	}

	public static void animateScroll(PagedScrollView target,
			float targetX, int currentX) {
		switch (mode) {
		case FLING_ANIM_LINEAR:
			animateScrollPosition(target, targetX, currentX);
			break;
		case FLING_ANIM_SIMPLE:
			animateScrollTo(target, targetX, currentX);
			break;
		case FLING_ANIM_DELEGATED:
		case FLING_ANIM_INTERPOLATED:
			break;
		default:
			animateScrollPosition(target, targetX, currentX);
			break;
		}
	}

	private static void animateScrollPosition(PagedScrollView target,
			float targetX, int currentX) {
		// Only the difference from lastScrollTime is used, so the clock's origin does not matter.
		float nowSeconds = System.nanoTime() / 1E9f;
		// exponential smoothing towards the target position
		float decay = (float) Math.exp((nowSeconds - target.lastScrollTime)
				/ PagedScrollView.smoothingTimeConstant);
		// Moves the view by the remaining distance scaled by exp(elapsed / smoothingTimeConstant).
		float remaining = targetX - currentX;
		target.scrollToX(Math.round(decay * remaining + currentX));
		target.lastScrollTime = nowSeconds;
		// Schedules another redraw while more than one pixel remains.
		if (remaining > 1.f || remaining < -1.0f)
			target.postInvalidate();
	}

	/**
	 * Same step as animateScrollPosition, but it goes through scrollTo, keeps the vertical scroll,
	 * and calls invalidate instead of postInvalidate.
	 */
	private static void animateScrollTo(PagedScrollView target,
			float targetX, int currentX) {
		float nowSeconds = System.nanoTime() / 1E9f;
		float decay = (float) Math.exp((nowSeconds - target.lastScrollTime)
				/ PagedScrollView.smoothingTimeConstant);
		float remaining = targetX - currentX;
		target.scrollTo(Math.round(decay * remaining + currentX), target.getScrollY());
		target.lastScrollTime = nowSeconds;
		if (remaining > 1.f || remaining < -1.0f)
			target.invalidate();
	}

	/**
	 * True only for the interpolated and delegated modes.
	 */
	public static boolean usesCustomScroll() {
		switch (mode) {
		case FLING_ANIM_LINEAR:
		case FLING_ANIM_SIMPLE:
			return false;
		case FLING_ANIM_INTERPOLATED:
		case FLING_ANIM_DELEGATED:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Linear mode jumps with scrollToX and postInvalidate; other modes use scrollTo with y 0 and
	 * invalidate.
	 */
	public static void jumpToPosition(PagedScrollView target, int screen) {
		switch (mode) {
		case FLING_ANIM_LINEAR:
			setScrollPosition(target, screen);
			break;
		default:
			scrollToPosition(target, screen);
			break;
		}
	}

	private static void setScrollPosition(PagedScrollView target, int screen) {
		target.scrollToX(screen);
		target.postInvalidate();
	}

	private static void scrollToPosition(PagedScrollView target, int screen) {
		target.scrollTo(screen, 0);
		target.invalidate();
	}

}
