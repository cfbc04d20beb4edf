/*
 * Notified with the new index when the picked popup menu entry changes.
 */
package unnamed;

public interface PopupMenuPickListener {

	public abstract void onIndexChanged(int nextIndex);

}
