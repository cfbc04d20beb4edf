/*
 * A LifecycleListener that is handed ItemData through handle.
 */
package unnamed;

public interface ItemCallback extends LifecycleListener {
    public void handle(ItemData itemData);
}
