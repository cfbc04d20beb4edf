/*
 * Runnable that clears the drag layer's animating flag and, if the animated view is GONE, removes
 * it from the layer and drops the layer's reference.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.ui.dragdrop.DragLayer;

public class HideViewTask implements Runnable
{
	final DragLayer dragLayer;

	public HideViewTask(DragLayer dragLayer)
	{
		this.dragLayer = dragLayer;
	}

	@Override
	public void run()
	{
		DragLayer.setAnimating(dragLayer, false);
		// A view that is still visible is left attached, and the reference is kept.
		if (DragLayer.getAnimatedView(dragLayer).getVisibility() == View.GONE)
		{
			dragLayer.removeView(DragLayer.getAnimatedView(dragLayer));
			DragLayer.setAnimatedView(dragLayer, null);
		}
	}
}
