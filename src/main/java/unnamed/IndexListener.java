package unnamed;

/**
 * Notified with a single integer index.
 */
public interface IndexListener {
    void onIndex(int index);
}
