/*
 * Receives direction codes and pixel-per-second velocities each time a fling is reported.
 */
package unnamed;

public interface FlingListener {
	void onFling(int xDirection, int yDirection, int xVelocity, int yVelocity);
}
