/*
 * Callbacks for drag start, stop and cancel, plus queries for whether a drag is active and whether
 * a drop is allowed.
 */
package unnamed;

public interface DragStateListener
{
	public void onDragStart();

	public void onDragStop();

	public void onDragCancel();

	public boolean isDragging();

	public boolean canDrop();
}
