/*
 * Runs one frame of a FrameTicker: it turns elapsed time into clamped progress, reports that
 * progress, and reposts itself until the duration has passed.
 */
package unnamed;

import android.os.SystemClock;

class FrameTask implements Runnable {
	final FrameTicker timer;

	FrameTask(FrameTicker ticker) {
		this.timer = ticker;
	}

	@Override
	public void run() {
		if (timer.stopped)
			return;
		float value;
		long now = SystemClock.uptimeMillis();
		long start = timer.startTime;
		long elapsed = now - start;
		int duration = timer.duration;
		value = (float) elapsed / duration;
		// Running backward mirrors the progress, so it falls from 1 to 0.
		if (!timer.forward) {
			value = 1.0f - value;
		}
		if (value > 1.0f)
			value = 1.0f;
		else if (value < 0) {
			value = 0;
		}
		float oldvalue = timer.progress;
		timer.progress = value;
		timer.listener.onProgress(value, oldvalue);
		// Snaps the next run to the frame grid: interval 33 and elapsed 50 schedule it at start +
		// 66.
		long nextFrame = ((int) (elapsed / timer.frameInterval) + 1) * timer.frameInterval + start;
		if (elapsed < duration)
			timer.handler.postAtTime(this, nextFrame);
		if (elapsed >= duration) {
			// 结束
			timer.listener.onFinish();
			timer.running = false;
		}
	}
}
