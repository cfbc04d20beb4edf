package unnamed;

/**
 * Holds the current Item state of a sliding view and reports whether a drag is under way.
 */
public interface SlideDelegate {
    void setState(Item item);

    Item getState();

    void reset();

    boolean isDragging();
}
