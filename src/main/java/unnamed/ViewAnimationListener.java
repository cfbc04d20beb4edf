/*
 * Callback telling a listener whether a view is animated.
 */
package unnamed;

import android.view.View;

public interface ViewAnimationListener
{
	public void onViewAnimated(View view, boolean isAnimated);
}
