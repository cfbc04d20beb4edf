package unnamed;

/**
 * An entry of a popup menu that runs a listener when chosen.
 */
public interface MenuEntry {
    /**
     * Sets the listener told when the entry is chosen and returns the entry.
     */
    MenuEntry a(MenuActionListener listener);
}
