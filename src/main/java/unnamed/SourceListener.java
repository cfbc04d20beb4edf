package unnamed;

/**
 * Marks the owner of the suggestion list's rows; it is told nothing yet.
 */
public interface SourceListener {
}
