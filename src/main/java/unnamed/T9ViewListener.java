package unnamed;

/**
 * What the T9 search view tells its container: the search was cancelled, or is done (an app was
 * started or the view asked to close).
 */
public interface T9ViewListener {
    void onCancel();

    void onClose();
}
