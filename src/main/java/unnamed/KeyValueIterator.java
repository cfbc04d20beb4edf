package unnamed;

import java.util.Iterator;

final class KeyValueIterator<T> implements Iterator<T> {

    /**
     * Index of the next element to return.
     */
    int pos;

    final KeyValueCollections owner;
    final int mode;

    /**
     * Current size of the collection.
     */
    int expectedSize;

    /**
     * Prevent two or more subsequent calls to {@link #remove()}.
     */
    boolean canRemove;

    /**
     * Constructs an iterator for the specified collections.
     *
     * @param owner the collections to iterate over.
     * @param mode the view passed to {@code colGetEntry}.
     */
    KeyValueIterator(KeyValueCollections owner, int mode) {
        this.owner = owner;
        canRemove = false;
        this.mode = mode;
        expectedSize = owner.colGetSize();
    }

    public boolean hasNext() {
        return pos < expectedSize;
    }

    @SuppressWarnings("unchecked")
    public T next() {
        Object result = owner.colGetEntry(pos, mode);
        pos++;
        canRemove = true;
        return (T) result;
    }

    /**
     * Removes the last element returned by {@link #next()} from the
     * underlying map. This method can be called only once per call to next.
     */
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        canRemove = false;
        pos--;
        expectedSize--;
        owner.colRemoveAt(pos);
    }
}
