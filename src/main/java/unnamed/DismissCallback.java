package unnamed;

/**
 * Closes whatever window shows the quick search view.
 */
public interface DismissCallback {
    void onDismiss();
}
