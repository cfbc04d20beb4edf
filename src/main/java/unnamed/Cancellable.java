package unnamed;

/**
 * Something the user can call off.
 */
public interface Cancellable {
    void cancel();
}
