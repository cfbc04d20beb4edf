package unnamed;

/**
 * A page that can share the item it shows; the detail download button's share view calls it.
 */
public interface ShareAction {
    void share();
}
