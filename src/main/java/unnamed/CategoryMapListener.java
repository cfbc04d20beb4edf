/*
 * Fills a key-to-category map from the bundled file's records and, when an order map is given,
 * records the 1-based order in which keys matched. Errors are ignored.
 */
package unnamed;

import java.util.Map;

final class CategoryMapListener implements CategoryListener {
    int matchCount;
    private final Map<String, Integer> categoryByPackage;
    private final Map<String, Integer> orderByPackage;

    @Override
    public void onError(String msg) {
    }

    public CategoryMapListener(Map<String, Integer> categoryByPackage, Map<String, Integer> orderByPackage) {
        this.matchCount = 0;
        this.categoryByPackage = categoryByPackage;
        this.orderByPackage = orderByPackage;
    }

    /**
     * Keys that are not already in the map are ignored, so only requested packages are updated.
     */
    @Override
    public boolean onCategoryFound(String packageKey, int category) {
        if (this.categoryByPackage.containsKey(packageKey)) {
            this.matchCount++;
            this.categoryByPackage.put(packageKey, Integer.valueOf(category));
            if (this.orderByPackage != null) {
                this.orderByPackage.put(packageKey, Integer.valueOf(this.matchCount));
            }
        }
        // Returns true once the match count equals the number of requested keys, which makes
        // CategoryDataLoader stop. A key that appears twice in the file counts twice.
        return this.categoryByPackage.size() == this.matchCount;
    }
}
