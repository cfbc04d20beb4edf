/*
 * Receives category records; returning true from onCategoryFound stops the scan.
 */
package unnamed;

public interface CategoryListener {
    boolean onCategoryFound(String str, int i);

    void onError(String str);
}
