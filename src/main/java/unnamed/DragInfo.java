/*
 * Mutable record of one drag: its position and offsets (-1 until set), touch point, span,
 * animation values, the dragged view and data, and a callback; toString prints only the four
 * position fields.
 */
package unnamed;

import com.qihoo360.minilauncher.ui.dragdrop.DragView;

public class DragInfo
{
	public int x = -1;

	public int y = -1;

	public int xOffset = -1;

	public int yOffset = -1;

	public int touchX;

	public int touchY;

	public boolean handled = false;

	public DragView dragView = null;

	public Object dragData = null;

	public ViewAnimationListener animationCallback = null;

	public boolean dropEnabled = false;

	public int spanX;

	public int spanY;

	public float animatedX = 0.0f;

	public float animatedY = 0.0f;

	public float anchorX;

	public float anchorY;

	@Override
	public String toString()
	{
		return "x: " + x + ", y: " + y + ", xOffset: " + xOffset + ", yOffset: " + yOffset;
	}
}
