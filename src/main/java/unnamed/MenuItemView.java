package unnamed;

/**
 * A view that shows one menu item (see ListMenuItemView).
 */
public interface MenuItemView {

    /** Shows the item: its title, icon, visibility and enabled state. */
    void initialize(MenuItemData itemData);

    /** Whether the view would rather show the item's condensed title. */
    boolean prefersCondensedTitle();
}
