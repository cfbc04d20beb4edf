/*
 * Runnable that stops a view's animation and removes the view from the drag layer.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.ui.dragdrop.DragLayer;

public class RemoveViewTask implements Runnable
{
	final DragLayer dragLayer;
	final View view;

	public RemoveViewTask(DragLayer dragLayer, View view)
	{
		this.dragLayer = dragLayer;
		this.view = view;
	}

	@Override
	public void run()
	{
		// The animation is cleared before removal so the view doesn't keep animating once
		// detached.
		view.clearAnimation();
		dragLayer.removeView(view);
	}
}
