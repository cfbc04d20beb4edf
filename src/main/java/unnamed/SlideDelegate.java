package unnamed;

/**
 * Holds the popup menu Item of a preview page and reports whether the page has a menu.
 */
public interface SlideDelegate {
    void setState(Item item);

    Item getState();

    void reset();

    boolean hasMenu();
}
