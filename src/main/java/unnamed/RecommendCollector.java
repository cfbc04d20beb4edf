/*
 * Gathers up to a fixed number of recommended apps, rejecting any whose package name was already
 * seen or was in the exclusion set given at construction. Subclasses receive the outcome through
 * onResult.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RecommendCollector {
    private int limit;
    private Set<String> initialKeys;
    private Set<String> seenKeys;
    private List<RecommendApp> results;

    public RecommendCollector(int maxResults, Set<String> excludeKeys) {
        this.limit = maxResults;
        this.initialKeys = new HashSet();
        this.seenKeys = new HashSet();
        this.results = new ArrayList();
        if (excludeKeys != null) {
            this.initialKeys.addAll(excludeKeys);
            this.seenKeys.addAll(excludeKeys);
        }
    }

    /**
     * Restores the state right after construction, keeping the original exclusions, so the same
     * collector can be refilled from scratch.
     */
    final void reset() {
        this.seenKeys.clear();
        this.seenKeys.addAll(this.initialKeys);
        this.results.clear();
    }

    /**
     * Returns true once the limit is reached. Example with limit 3 and exclusion {a}: input a, b,
     * b, c, d adds b, c and d and returns true at d; any later call returns true at once.
     */
    boolean addResults(List<RecommendApp> recommends) {
        if (this.results == null) {
            this.results = new ArrayList();
        }
        if (this.results != null && this.results.size() >= this.limit) {
            return true;
        }
        if (recommends == null) {
            recommends = new ArrayList();
        }
        for (RecommendApp recomm : recommends) {
            if (recomm != null && !this.seenKeys.contains(recomm.getPackageName())) {
                this.seenKeys.add(recomm.getPackageName());
                this.results.add(recomm);
                if (this.results.size() == this.limit) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<RecommendApp> getResults() {
        return this.results;
    }

    public abstract void onResult(boolean succeed);
}
