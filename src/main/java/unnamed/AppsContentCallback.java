package unnamed;

/**
 * What the host of the all-apps search panel hears from it.
 */
public interface AppsContentCallback {

    /** The panel wants to be closed. */
    void onClose();

    /** The user launched or picked up an app from the list. */
    void onAppPicked();
}
