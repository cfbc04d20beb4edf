package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Items by their row id.
 */
public class LongKeyMap<K extends Long, V> extends HashMap<K, V> {

    /** Puts every entry of other, replacing entries with the same id. */
    public void merge(Map<? extends K, ? extends V> other) {
        if (other != null) {
            putAll(other);
        }
    }
}
