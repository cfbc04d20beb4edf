package unnamed;

/**
 * A panel that can be asked to close itself.
 */
public interface ClosableView {

    void close();
}
