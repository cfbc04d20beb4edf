package unnamed;

/**
 * Told when a drag layout's content changed and what shows it has to be drawn again.
 */
public interface DragLayoutHelper {

    void onInvalidate();
}
