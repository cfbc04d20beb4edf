/*
 * Runnable that marks the drag view's controller as scheduled.
 */
package unnamed;

import com.qihoo360.minilauncher.ui.dragdrop.DragView;

public class ScheduleDragTask implements Runnable
{
	final DragView dragView;

	public ScheduleDragTask(DragView dragView)
	{
		this.dragView = dragView;
	}

	@Override
	public void run()
	{
		dragView.controller.setScheduled(true);
	}
}
