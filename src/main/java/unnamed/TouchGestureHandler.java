/*
 * Passes each workspace touch event to a swipe handler first and to a pinch handler only when the
 * swipe handler doesn't consume it. Both handlers read launcher and callback from here; with no
 * launcher set, they ignore events.
 */
package unnamed;

import android.view.MotionEvent;

import com.qihoo360.minilauncher.Launcher;

public class TouchGestureHandler
{
	Launcher launcher;

	DragController callback;

	private TouchHandler zoomGesture = new PinchTouchHandler(this);

	private TouchHandler swipeGesture = new SwipeTouchHandler(this);

	public TouchGestureHandler()
	{}

	public void setLauncher(Launcher launcher)
	{
		this.launcher = launcher;
	}

	public void setCallback(DragController callback)
	{
		this.callback = callback;
	}

	public void onTouchEvent(MotionEvent event)
	{
		// The pinch handler misses every event the swipe handler consumes.
		if (!swipeGesture.onTouch(event))
		{
			zoomGesture.onTouch(event);
		}
	}

	float square(float x)
	{
		return x * x;
	}
}
