/*
 * Callbacks that a FrameTicker fires on start, stop, finish and each frame's progress.
 */
package unnamed;

public interface TickListener {

	void onStart();

	void onStop();

	void onFinish();

	void onProgress(float progress, float oldvalue);
}
