/*
 * Contract for an object that runs a drag session. It covers starting, ending, cancelling,
 * clearing and resetting the session, reporting whether one is active, and adding intents with
 * their view ids.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

public interface DragHost {
	public void startDrag();

	public boolean isDragging();

	public FolderModel getDragController();

	public void clearDrag();

	public void endDrag();

	public void cancelDrag();

	public void addItems(List<Intent> items, List<Long> viewIds);

	public void resetDrag();

	public void setDraggingViewMargin(boolean add, int orientation);
}
