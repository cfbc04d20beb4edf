/*
 * Drives a timed progress between 0 and 1 on the constructing thread's Handler at a fixed frame
 * rate, and reports it to a TickListener. Nothing runs until setDirection flips the direction.
 * FrameTask then reads and updates these shared fields on each frame.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

public class FrameTicker {

	long startTime;

	float progress;

	Handler handler;

	TickListener listener;

	boolean running;

	boolean stopped;

	int frameInterval;

	boolean forward;

	int duration;

	Runnable tickTask = new FrameTask(this);

	public FrameTicker(boolean forward, int duration, TickListener listener) {
		this(forward, duration, listener, 30);
	}

	public FrameTicker(boolean forward, int duration, TickListener listener, float fps) {
		progress = forward ? 1.0f : 0.f;
		this.forward = forward;
		this.duration = duration;
		this.listener = listener;
		handler = new Handler();
		// An fps outside 30 to 1000 falls back to 30, which gives 33 ms; 60 gives 16 ms.
		frameInterval = (int) (1000 / ((fps < 30 || fps > 1000) ? 30 : fps));
	}

	public void setDirection(boolean forward) {
		long now = SystemClock.uptimeMillis();
		setDirectionAt(forward, now);

	}

	public void setDirectionAt(boolean fw, long uptime) {
		if (fw != forward) {
			if (!running) {
				// restart the tick
				startTime = uptime;
				running = true;
				listener.onStart();
				long firstTime = SystemClock.uptimeMillis() + frameInterval;
				handler.postAtTime(tickTask, firstTime);
			} else {
				// reverse the running tick from the current position
				long now = SystemClock.uptimeMillis();
				// Mirrors the elapsed time so progress continues from where it is: with duration
				// 300, elapsed 100 becomes elapsed 200 in the new direction.
				long reversedStartTime = now + (now - startTime) - duration;
				startTime = reversedStartTime;
			}
			forward = fw;
		}
	}

	public void stop() {
		stopped = true;
		handler.removeCallbacks(tickTask);
		listener.onStop();
		running = false;
	}
}
