package unnamed;

/**
 * The owner of the launcher's popup menu, told when the popup closes.
 */
public interface LauncherMenu {

    /**
     * The popup closed: an item was picked, or the user tapped beside the items or pressed back.
     */
    void onDismiss();
}
