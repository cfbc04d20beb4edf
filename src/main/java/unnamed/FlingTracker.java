/*
 * Feeds touch events into a platform VelocityTracker and into its own 20-entry ring of recent
 * positions. When a gesture ends with ACTION_UP, or when a secondary pointer lifts, it turns the
 * velocity into direction codes and calls the listener if one is set. The ring gives a second
 * estimate for short gestures of at most 16 samples, and that estimate replaces the tracker's when
 * their horizontal signs disagree. reset() releases the VelocityTracker, and the next event
 * obtains a new one.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Class used to detect flings performed on a view.
 * 
 * A fling has 3 components: *horizontal direction* *vertical direction*
 * *velocity*
 */
public class FlingTracker {

	private VelocityTracker velocityTracker = null;
	private boolean tracking = true;

	private final FlingListener listener;
	/**
	 * Upper bound in pixels per second for both velocity estimates.
	 */
	private final int maxVelocity;

	/*
	 * An array of touch coordinates used to compute the touch velocity when
	 * only few samples have been recorded.
	 */
	static final int MAX_SAMPLES = 20;
	static final int FEW_SAMPLES = 16;
	/**
	 * Ring buffers indexed by sampleIndex modulo MAX_SAMPLES.
	 */
	float[] xSamples = new float[MAX_SAMPLES];
	float[] ySamples = new float[MAX_SAMPLES];
	long[] timeSamples = new long[MAX_SAMPLES];

	/**
	 * sampleIndex grows without wrapping and points to the next slot; sampleCount counts samples
	 * since the last clear.
	 */
	int sampleIndex;
	int sampleCount;
	float velocityX;
	float velocityY;

	public FlingTracker(ViewConfiguration viewConfiguration,
			FlingListener listener) {
		this.maxVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
		this.listener = listener;
	}

	public void onTouchEvent(MotionEvent event) {
		if (null == velocityTracker) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new gesture drops the positions of the previous one before this event is recorded.
			clearSamples();
		}

		addSample(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null) {
				// Units of 1000 give pixels per second.
				velocityTracker.computeCurrentVelocity(1000, maxVelocity);
				int xVelocity = (int) velocityTracker.getXVelocity();
				int yVelocity = (int) velocityTracker.getYVelocity();

				// The ring estimate only covers gestures of at most 16 samples.
				if (hasFewSamples()) {
					computeVelocity(1000, maxVelocity);
					int xVelocity2 = getFlingX();
					int yVelocity2 = getFlingY();
					// use the sampled velocity when its horizontal direction
					// disagrees with the velocity tracker
					if ((xVelocity < 0 && xVelocity2 > 0)
							|| (xVelocity > 0 && xVelocity2 < 0)) {
						// Both axes are replaced together so the pair comes from one estimate.
						xVelocity = xVelocity2;
						yVelocity = yVelocity2;
					}
				}

				// Speeds beyond ±200 px/s pick a code: x positive 1, x negative 2, y positive 4, y
				// negative 3; anything else gives 0.
				int xDir = 0;
				if (xVelocity > 200) {
					xDir = 1;
				} else if (xVelocity < -200) {
					xDir = 2;
				}
				int yDir = 0;
				if (yVelocity > 200) {
					yDir = 4;
				} else if (yVelocity < -200) {
					yDir = 3;
				}
				listener.onFling(xDir, yDir, xVelocity, yVelocity);
			}
			// Cleared even without a listener, so the next gesture starts empty.
			clearSamples();
		}
	}

	public void onPointerUp(MotionEvent event) {
		if (null == velocityTracker) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		// Check if secondary touch points are up
		if ((event.getAction() & MotionEvent.ACTION_MASK) == 6) {

			if (listener != null) {
				velocityTracker.computeCurrentVelocity(1000, maxVelocity);
				// -1 marks a pointer id that could not be read, and it skips the callback.
				int pointerId = -1;

				try {
					pointerId = event.getPointerId(event.getActionIndex());
				} catch (Throwable tr) {
					// silently eat bad multi-touch events
					// if a multi-touch event doesn't have the correct pointer,
					// not much we can do at this level.
				}

				// Uses the lifted pointer's own velocity with the same ±200 px/s direction codes
				// as onTouchEvent.
				if (pointerId >= 0) {
					int xVelocity = (int) velocityTracker
							.getXVelocity(pointerId);
					int yVelocity = (int) velocityTracker
							.getYVelocity(pointerId);

					int xDir = 0;
					if (xVelocity > 200) {
						xDir = 1;
					} else if (xVelocity < -200) {
						xDir = 2;
					}
					int yDir = 0;
					if (yVelocity > 200) {
						yDir = 4;
					} else if (yVelocity < -200) {
						yDir = 3;
					}
					listener.onFling(xDir, yDir, xVelocity, yVelocity);
				}
			}
		}
	}

	public void reset() {
		if (null != velocityTracker) {
			try {
				// Recycling returns the tracker to the platform pool. The field is nulled so the
				// next event obtains a fresh one.
				velocityTracker.recycle();
			} catch (Throwable tr) {/* ignore */
			}
			velocityTracker = null;
		}
		clearSamples();
	}

	public void clearSamples() {
		sampleIndex = 0;
		sampleCount = 0;
		
	}

	void addSample(MotionEvent event) {
		sampleCount++;
		// Once more than 20 samples arrive, the oldest are overwritten; e.g. the 21st sample lands
		// in slot 0.
		int idx = sampleIndex++ % MAX_SAMPLES;
		xSamples[idx] = event.getX();
		ySamples[idx] = event.getY();
		timeSamples[idx] = event.getEventTime();
	}

	boolean hasFewSamples() {
		return sampleCount <= FEW_SAMPLES;
	}

	void computeVelocity(int timeUnits, float maxVelocity) {
		if (sampleCount > 1) {
			// Slot of the newest sample, which is the slot before sampleIndex, wrapped into 0..19.
			int mostRecent = (sampleIndex + MAX_SAMPLES - 1) % MAX_SAMPLES;
			long mostRecentTime = timeSamples[mostRecent];
			float x1 = xSamples[mostRecent];
			float y1 = ySamples[mostRecent];
			float x0 = x1;
			float y0 = y1;
			long t0 = mostRecentTime;
			// Walks back from the newest sample. The reference point is the first sample more than
			// 100 ms older, or else the oldest one kept; e.g. with samples at 0, 50 and 120 ms, 50
			// is within 100 ms and 0 is not, so 0 is used.
			for (int i = 1; i < sampleCount && i < MAX_SAMPLES; i++) {
				int idx = (sampleIndex + MAX_SAMPLES - 1 - i) % MAX_SAMPLES;
				t0 = timeSamples[idx];
				x0 = xSamples[idx];
				y0 = ySamples[idx];
				if (mostRecentTime - t0 > 100) { // time offset is too big
					break;
				}
			}
			if (mostRecentTime > t0) {
				long deltaTime = mostRecentTime - t0;
				// e.g. x moving from 10 to 130 px over 120 ms with timeUnits 1000 gives 1000 px/s,
				// which is then clamped to ±maxVelocity.
				velocityX = (x1 - x0) * timeUnits / deltaTime;
				velocityX = velocityX > maxVelocity ? maxVelocity : velocityX;
				velocityX = velocityX < -maxVelocity ? -maxVelocity : velocityX;
				velocityY = (y1 - y0) * timeUnits / deltaTime;
				velocityY = velocityY > maxVelocity ? maxVelocity : velocityY;
				velocityY = velocityY < -maxVelocity ? -maxVelocity : velocityY;
			} else {
				// Equal timestamps would divide by zero, so the velocity is zero instead.
				velocityX = 0;
				velocityY = 0;
			}
		} else {
			// A single sample has no interval to measure.
			velocityX = 0;
			velocityY = 0;
		}
	}

	/**
	 * The cast truncates toward zero.
	 */
	int getFlingX() {
		return (int) velocityX;
	}

	int getFlingY() {
		return (int) velocityY;
	}
}
