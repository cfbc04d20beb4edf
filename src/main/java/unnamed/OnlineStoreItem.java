/*
 * Store listing item exposing a cover image URL and an identifier.
 */
package unnamed;

public interface OnlineStoreItem {
    String getCover();
    String getId();
}
