package unnamed;

/**
 * The menu entry a person chose, as passed to a MenuActionListener.
 */
public interface MenuAction {
    int getTitleResId();
}
