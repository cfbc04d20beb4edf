package unnamed;

/**
 * Runs the work of a popup menu entry; returns true when the action was handled.
 */
public interface MenuActionListener {
    boolean onMenuAction(MenuAction action);
}
