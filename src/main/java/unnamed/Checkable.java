package unnamed;

/**
 * Marks a desktop icon that can be checked when several items are picked together.
 */
public interface Checkable {
}
