/*
 * Predicate that decides whether an ItemInfo is accepted.
 */
package unnamed;

public interface ItemFilter {
    boolean accept(ItemInfo info);
}
