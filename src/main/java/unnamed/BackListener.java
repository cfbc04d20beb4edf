package unnamed;

/**
 * Told when the user leaves the quick search, by the back key or a close row.
 */
public interface BackListener {
    void onDismiss();
}
