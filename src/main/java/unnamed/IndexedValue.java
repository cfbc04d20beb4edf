/*
 * Pairs an int index with a boxed Integer value that may be null.
 */
package unnamed;

public class IndexedValue {
    public int index;
    public Integer value;

    public IndexedValue(int index, Integer values) {
        this.index = index;
        this.value = values;
    }
}
