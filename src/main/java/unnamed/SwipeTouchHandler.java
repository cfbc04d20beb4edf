/*
 * Detects a vertical swipe made with two or more fingers moving the same way, and on an upward
 * swipe opens the hidden-apps picker if the workspace is idle. onTouch feeds MOVE events to
 * detectSwipe, which keeps each pointer's last position and the spacing between neighbouring
 * pointers and adds up the mean vertical motion. Opposite motion or a spacing change beyond
 * maxDrift restarts tracking. Once a swipe is found, swiping latches and later moves are consumed
 * until reset on UP or POINTER_DOWN.
 */
package unnamed;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.screens.Workspace;

class SwipeTouchHandler implements TouchHandler
{
	// Results of detectSwipe(); 0 means no swipe yet
	private static final int SWIPE_UP = 1;

	private static final int SWIPE_DOWN = 2;

	/**
	 * Last detectSwipe result, 0 when no swipe.
	 */
	private int lastDirection;

	/**
	 * Running sum of mean vertical motion per event, in pixels; positive means downward.
	 */
	private float accumulator;

	/**
	 * 0 until startTracking runs, then 1.
	 */
	private int state;

	/**
	 * Per pointer, up to 5: last x, last y, and distance to the previous pointer; reset writes -1.
	 */
	private float[][] pointerPos;

	/**
	 * Pixel values from IconLoader.dpToPx of 2, 30 and 10.
	 */
	private final int touchSlop;

	private final int swipeThreshold;

	private final int maxDrift;

	final TouchGestureHandler owner;

	private boolean swiping;

	SwipeTouchHandler(TouchGestureHandler owner)
	{
		this.owner = owner;

		pointerPos = new float[5][3];
		accumulator = 0.0f;
		state = 0;

		swiping = false;

		touchSlop = IconLoader.dpToPx(App.getContext(), 2.0f);
		swipeThreshold = IconLoader.dpToPx(App.getContext(), 30.0f);
		maxDrift = IconLoader.dpToPx(App.getContext(), 10.0f);
	}

	@Override
	public boolean onTouch(MotionEvent event)
	{
		boolean result = false;

		// Events are ignored while a drag is active, the workspace isn't interactive, or the
		// current screen is the add screen.
		if (owner.launcher != null && !owner.launcher.isDragging() && owner.launcher.isWorkspaceInteractive() && !owner.launcher.getWorkspace().isCurrentScreenAdd())
		{
			int ptrCount = event.getPointerCount();

			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_UP:
				{
					reset();
					break;
				}
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					// In state 0, detectSwipe only starts tracking from the new pointer set.
					reset();
					if (ptrCount >= 2)
					{
						detectSwipe(event);
					}

					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					if (ptrCount < 2)
					{}
					else
					{
						// After a swipe is found, moves are consumed without re-detecting, so the
						// picker opens at most once per gesture.
						if (swiping)
						{
							result = true;
							break;
						}

						lastDirection = detectSwipe(event);
						if (lastDirection == SWIPE_UP || lastDirection == SWIPE_DOWN)
						{
							swiping = true;
							if (lastDirection == SWIPE_UP)
							{
								if (owner.launcher.isWorkspaceInteractive())
								{
									// The picker opens only with no folder open, the workspace not
									// scrolling, the dock bar collapsed, and gestures enabled.
									if (owner.launcher.getOpenFolder() == null && !owner.launcher.getWorkspace().isScrolling() && !owner.launcher.getDockbar().isExpanded() && !Workspace.gesturesDisabled)
									{
										new HiddenAppsManager(owner.launcher).openHiddenAppsPicker();
									}
								}
							}
						}
						result = swiping;
					}
					break;
				}
				default:
					break;
			}
		}
		return result;
	}

	public void reset()
	{
		for (int i = 0; i < pointerPos.length; i++)
		{
			for (int j = 0; j < pointerPos[0].length; j++)
			{
				pointerPos[i][j] = -1.0f;
			}
		}

		accumulator = 0.0f;
		state = 0;

		swiping = false;
	}

	/**
	 * Returns SWIPE_UP, SWIPE_DOWN or 0.
	 */
	private int detectSwipe(MotionEvent event)
	{
		int result = 0;
		int ptrCount = event.getPointerCount();

		if (ptrCount > 5)
		{
			ptrCount = 5;
		}

		if (state == 0)
		{
			startTracking(event);
		}
		else if (state == 1)
		{
			// sim is +1 once a pointer has moved down past touchSlop and -1 once one has moved up;
			// a pointer going the other way restarts tracking.
			int sim = 0;
			for (int i = 0; i < ptrCount; i++)
			{
				if (pointerPos[i][1] < (event.getY(i) - touchSlop))
				{
					if (sim == -1)
					{
						startTracking(event);
						return 0;
					}

					sim = 1;
				}
				else if (pointerPos[i][1] > (event.getY(i) + touchSlop))
				{
					if (sim == 1)
					{
						startTracking(event);
						return 0;
					}
					sim = -1;
				}

				// Neighbouring fingers must keep their spacing within maxDrift, so a pinch or
				// spread restarts tracking instead of counting as a swipe.
				if (ptrCount > 1 && i > 0)
				{
					float length = FloatMath.sqrt(owner.square(event.getX(i) - event.getX(i - 1)) + owner.square(event.getY(i) - event.getY(i - 1)));

					// A spacing near zero counts as unset, so the current spacing is stored.
					if (Math.abs(pointerPos[i][2]) < 0.0001f)
					{
						pointerPos[i][2] = length;
					}
					else if (Math.abs(pointerPos[i][2] - length) > maxDrift)
					{

						startTracking(event);
						return 0;
					}
				}
			}

			float diff = 0.0f;
			for (int i = 0; i < ptrCount; i++)
			{
				diff += event.getY(i) - pointerPos[i][1];
			}

			// For example, two fingers moving up 8 and 12 px give diff -20 and add -10; with a
			// threshold of 60 px, six such events give SWIPE_UP.
			accumulator += diff / ptrCount;

			for (int i = 0; i < ptrCount; i++)
			{
				pointerPos[i][0] = event.getX(i);
				pointerPos[i][1] = event.getY(i);
			}

			if (accumulator > swipeThreshold)
			{
				result = SWIPE_DOWN;
			}
			else if (accumulator < -swipeThreshold)
			{
				result = SWIPE_UP;
			}
		}

		return result;
	}

	/**
	 * Records positions and neighbour spacing for up to 5 pointers, then clears the sum and enters
	 * state 1.
	 */
	private void startTracking(MotionEvent event)
	{
		int ptrCount = event.getPointerCount();
		for (int i = 0; i < ptrCount; i++)
		{
			if (i >= pointerPos.length)
			{
				break;
			}

			pointerPos[i][0] = event.getX(i);
			pointerPos[i][1] = event.getY(i);

			if (i > 0)
			{
				pointerPos[i][2] = (float) Math.sqrt(owner.square(pointerPos[i][0] - pointerPos[i - 1][0]) + owner.square(pointerPos[i][1] - pointerPos[i - 1][1]));
			}
		}

		accumulator = 0.0f;
		state = 1;
	}
}
