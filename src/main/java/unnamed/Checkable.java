package unnamed;

/**
 * Marks an item view that picking lists can check (an app icon).
 */
public interface Checkable {
}
