/*
 * Collection view of the values (column 1) of a KeyValueCollections. Iteration, toArray, clear and
 * size go straight to the map; contains and remove act on the row colIndexOfKey returns for the
 * object; removeAll and retainAll test every row's value against the given collection; adding
 * throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

final class MapValues implements Collection
{
    final KeyValueCollections map;


    MapValues(KeyValueCollections map)
    {
        this.map = map;
    }

    public boolean add(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection c)
    {
        throw new UnsupportedOperationException();
    }

    public void clear()
    {
        map.colClear();
    }

    public boolean contains(Object o)
    {
        return map.colIndexOfKey(o) >= 0;
    }

    public boolean containsAll(Collection c)
    {
        Iterator i = c.iterator();
        while (i.hasNext())
        {
            if (contains(i.next())) continue;
            return false;
        }
        return true;
    }

    public boolean isEmpty()
    {
        return map.colGetSize() == 0;
    }

    public Iterator iterator()
    {
        return new KeyValueIterator(map, 1);
    }

    public boolean remove(Object o)
    {
        int index = map.colIndexOfKey(o);
        if (index >= 0)
        {
            map.colRemoveAt(index);
            return true;
        }
        return false;
    }

    public boolean removeAll(Collection c)
    {
        int count = map.colGetSize();
        boolean removedSome = false;
        for (int i = 0; i < count; i++)
        {
            if (!c.contains(map.colGetEntry(i, 1))) continue;
            // After a removal row i is checked again and count shrinks, so the row now at i isn't
            // skipped. Example: values [a, b, c] with c = {a, b}: i=0 removes a, i=0 removes b,
            // i=0 keeps c, and count ends at 1.
            map.colRemoveAt(i--);
            count--;
            removedSome = true;
        }
        return removedSome;
    }

    public boolean retainAll(Collection c)
    {
        int count = map.colGetSize();
        boolean removedSome = false;
        for (int i = 0; i < count; i++)
        {
            if (c.contains(map.colGetEntry(i, 1))) continue;
            // Same stepping back as removeAll, but rows whose value c lacks go; an empty c removes
            // every row.
            map.colRemoveAt(i--);
            count--;
            removedSome = true;
        }
        return removedSome;
    }

    public int size()
    {
        return map.colGetSize();
    }

    public Object[] toArray()
    {
        return map.toObjectArray(1);
    }

    public Object[] toArray(Object[] a)
    {
        return map.toArray(a, 1);
    }
}
