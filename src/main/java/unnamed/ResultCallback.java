package unnamed;

/**
 * Hears how an upgrade offer ended: -1 when the download could not start (storage not writable),
 * other codes from the dialogs that follow it.
 */
public interface ResultCallback {
    void onResult(int resultCode);
}
