/*
 * Callbacks DragController sends as a drag is prepared and as it finishes.
 */
package unnamed;

public interface DragEventListener
{
    void onDragFinished(boolean isInternalDrop);

    void onDragPrepared(ViewAnimationListener callback, Object associatedObject, int dragAction);
}
