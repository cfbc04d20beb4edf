/*
 * Implemented by items that can report whether they are currently applied.
 */
package unnamed;

public interface Selectable {
    boolean isApplied();
}
