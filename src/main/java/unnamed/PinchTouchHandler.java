/*
 * Detects a two-finger pinch on the workspace and, when the fingers close by more than 100 px
 * while both travel at least tapSlop, locks the launcher if no panel is active. POINTER_DOWN
 * records the first two start positions, the first two-pointer MOVE stores the starting span, and
 * later MOVEs compare against it. pinchTriggered latches after any decision or a third pointer, so
 * at most one action runs per gesture, until reset on UP or CANCEL.
 */
package unnamed;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.screens.Workspace;

class PinchTouchHandler implements TouchHandler
{
	final TouchGestureHandler owner;

	/**
	 * 0 until the starting span is recorded, then 1.
	 */
	private int phase;

	private float startSpan;

	private float pinchDelta;

	private float pinchAccum;

	private boolean pinchTriggered;

	/**
	 * Start x and y for at most two pointers; reset fills it with -1.
	 */
	private float[][] pointerStart;

	private final int tapSlop;

	PinchTouchHandler(TouchGestureHandler owner)
	{
		this.owner = owner;

		// Minimum travel, from IconLoader.dpToPx(10), each finger needs for a pinch to count.
		tapSlop = IconLoader.dpToPx(App.getContext(), 10.0f);

		pointerStart = new float[2][3];
		phase = 0;
		startSpan = 0.0f;
		pinchDelta = 0.0f;
		pinchAccum = 0.0f;

		pinchTriggered = false;
	}

	@Override
	public boolean onTouch(MotionEvent event)
	{
		boolean result = false;

		int action = event.getAction() & MotionEvent.ACTION_MASK;

		try
		{
			// Early returns still pass through the finally block, so UP and CANCEL reset state
			// here too.
			if (owner.launcher == null || Workspace.gesturesDisabled || !owner.launcher.isWorkspaceInteractive() || owner.launcher.getWorkspace().isCurrentScreenAdd())
			{
				return result;
			}

			if (owner.callback != null && owner.callback.isDragging())
			{
				return result;
			}

			int ptrCount = event.getPointerCount();

			// A third finger latches the gesture, so a pinch can't fire.
			if (ptrCount > 2)
			{
				pinchTriggered = true;
			}

			switch (action)
			{
				case MotionEvent.ACTION_UP:
				{
					if (!pinchTriggered)
					{
						reset();
					}

					break;
				}
				case MotionEvent.ACTION_CANCEL:
				{
					break;
				}
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					// Each new pointer restarts tracking from fresh start positions.
					reset();
					if (ptrCount >= 2)
					{
						for (int i = 0; i < ptrCount; i++)
						{
							if (i >= pointerStart.length)
							{
								break;
							}

							pointerStart[i][0] = event.getX(i);
							pointerStart[i][1] = event.getY(i);
						}
					}

					break;
				}
				case MotionEvent.ACTION_POINTER_UP:
				{
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					if (pinchTriggered)
					{
						break;
					}

					if (ptrCount > 1)
					{
						if (ptrCount == 2 && phase == 0)
						{
							float diffX = event.getX(1) - event.getX(0);
							float diffY = event.getY(1) - event.getY(0);

							startSpan = FloatMath.sqrt(diffX * diffX + diffY * diffY);
							phase = 1;
						}
						else if (ptrCount == 2 && phase == 1)
						{
							float diffX = event.getX(1) - event.getX(0);
							float diffY = event.getY(1) - event.getY(0);

							float currentSpan = FloatMath.sqrt(diffX * diffX + diffY * diffY);

							// For example, a start span of 400 and a current span of 280 differ by
							// 120, which exceeds 100; a finger that moved less than tapSlop then
							// latches the gesture without any action.
							if (startSpan - currentSpan > 100.0f)
							{
								for (int i = 0; i < ptrCount; i++)
								{
									if (Math.sqrt(owner.square(pointerStart[i][0] - event.getX(i)) + owner.square(pointerStart[i][1] - event.getY(i))) < tapSlop)
									{
										pinchTriggered = true;
									}
								}

								if (!pinchTriggered)
								{
									showMenuIfEmpty();
									pinchTriggered = true;
								}
							}
							else if (currentSpan - startSpan > 100.0f)
							{
								// Spreading by more than 100 px only latches, with no action.
								pinchTriggered = true;
							}
						}
					}

					// Moves are consumed unless the gesture had already latched.
					result = true;
					break;
				}
				default:
				{
					result = true;
					break;
				}
			}

			return result;
		}
		finally
		{
			// Runs after every return path, so state never outlives an UP or CANCEL.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				reset();
			}
		}
	}

	public void reset()
	{
		for (int i = 0; i < pointerStart.length; i++)
		{
			for (int j = 0; j < pointerStart[0].length; j++)
			{
				pointerStart[i][j] = -1.0f;
			}
		}

		phase = 0;
		startSpan = 0.0f;
		pinchDelta = 0.0f;
		pinchAccum = 0.0f;

		pinchTriggered = false;
	}

	private void showMenuIfEmpty()
	{

		// Locks only when the workspace has no active panel.
		if (owner.launcher.getWorkspace().getActivePanel() == null)
		{

			owner.launcher.setLauncherLocked(true);
		}

	}
}
