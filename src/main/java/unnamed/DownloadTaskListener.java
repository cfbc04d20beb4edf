package unnamed;

/**
 * Hears how one DownloadTask goes. Error codes: 1 or 5 the file could not be saved, 2 or 3 the
 * connection failed, 7 the file did not match its checksum.
 */
public interface DownloadTaskListener {

    /**
     * The transfer begins; listeners that show no progress need not hear it.
     */
    default void onStart() {
    }

    /**
     * Percent done, for listeners that show progress.
     */
    default void onProgress(int percent) {
    }

    void onSuccess();

    void onError(int errorCode);

    void onCancel();
}
