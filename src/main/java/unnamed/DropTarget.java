/*
 * View-like target for drops: it is told of drags passing over and leaving, decides whether it
 * accepts a drop, and reports its position and hit rectangle.
 */
package unnamed;

import android.graphics.Rect;

public interface DropTarget
{
	void onDrop(DragInfo dragData, DropTarget dropTarget);

	boolean acceptsDrop(DragInfo dragInfo);

	void onDragExit2(DragInfo dragInfo);

	void onDragOver(DragInfo dragInfo);

	void onDragExit(DragInfo dragInfo);

	void getHitRect(Rect outRect);

	int getLeft();

	void getLocationOnScreen(int[] loc);

	int getTop();
}
