/*
 * One gesture recogniser, fed raw touch events; it returns whether it consumed the event.
 */
package unnamed;

import android.view.MotionEvent;

interface TouchHandler
{
	boolean onTouch(MotionEvent event);
}
