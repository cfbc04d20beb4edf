/*
 * Set view of the keys (column 0) of a KeyValueCollections. Single lookups and removals go through
 * colIndexOf and colRemoveAt, bulk operations go to KeyValueCollections helpers over colGetMap(),
 * and adding throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

final class MapKeySet implements Set
{
	final KeyValueCollections map;


	MapKeySet(KeyValueCollections map)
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
		return map.colIndexOf(o) >= 0;
	}

	public boolean containsAll(Collection c)
	{
		return KeyValueCollections.containsAllKeys(map.colGetMap(), c);
	}

	public boolean isEmpty()
	{
		return map.colGetSize() == 0;
	}

	public Iterator iterator()
	{
		return new KeyValueIterator(map, 0);
	}

	public boolean remove(Object o)
	{
		// Removes at most one row, the one colIndexOf finds, and reports whether it did.
		int index = map.colIndexOf(o);
		if (index >= 0)
		{
			map.colRemoveAt(index);
			return true;
		}
		return false;
	}

	public boolean removeAll(Collection c)
	{
		return KeyValueCollections.removeAllKeys(map.colGetMap(), c);
	}

	public boolean retainAll(Collection c)
	{
		return KeyValueCollections.retainAllKeys(map.colGetMap(), c);
	}

	public int size()
	{
		return map.colGetSize();
	}

	public Object[] toArray()
	{
		return map.toObjectArray(0);
	}

	public Object[] toArray(Object[] a)
	{
		return map.toArray(a, 0);
	}

	@Override
	public boolean equals(Object o)
	{
		return KeyValueCollections.equalsSet(this, o);
	}

	@Override
	public int hashCode()
	{
		int hashCode = 0;
		int index = map.colGetSize() - 1;
		while (index >= 0)
		{
			Object key = map.colGetEntry(index, 0);
			// Sum of key hashes with null as 0, the Set rule, so it matches any set with the same
			// keys.
			hashCode += key == null ? 0 : key.hashCode();
			index--;
		}
		return hashCode;
	}
}
