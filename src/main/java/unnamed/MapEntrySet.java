/*
 * Set view of the entries of a KeyValueCollections, using column 0 as key and column 1 as value.
 * Iteration yields a MapEntryIterator and addAll writes each entry with colPut; add, remove,
 * removeAll, retainAll and both toArray forms throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class MapEntrySet implements Set
{
	final KeyValueCollections map;

	MapEntrySet(KeyValueCollections map)
	{
		this.map = map;
	}

	public boolean add(Object o)
	{
		// addEntry always throws, so add throws too, or throws ClassCastException first if o isn't
		// a Map.Entry.
		return addEntry((Map.Entry)o);
	}

	public boolean addEntry(Map.Entry entry)
	{
		throw new UnsupportedOperationException();
	}

	public boolean addAll(Collection c)
	{
		int originalCount = map.colGetSize();
		Iterator i = c.iterator();
		while (i.hasNext())
		{
			Map.Entry e = (Map.Entry)i.next();
			map.colPut(e.getKey(), e.getValue());
		}
		// Only a growth in size counts as a change, so entries whose keys were already present
		// give false even when colPut stored a new value for them.
		return originalCount != map.colGetSize();
	}

	public void clear()
	{
		map.colClear();
	}

	public boolean contains(Object o)
	{
		boolean result = false;
		if (o instanceof Map.Entry)
		{
			Map.Entry e = (Map.Entry)o;
			// Finds the key's row, then compares the stored value; a missing key or a non-entry
			// gives false.
			int index = map.colIndexOf(e.getKey());
			if (index >= 0)
			{
				result = ObjectUtils.equal(map.colGetEntry(index, 1), e.getValue());
			}
		}
		return result;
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
		return new MapEntryIterator(map);
	}

	public boolean remove(Object o)
	{
		throw new UnsupportedOperationException();
	}

	public boolean removeAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	public int size()
	{
		return map.colGetSize();
	}

	public Object[] toArray()
	{
		throw new UnsupportedOperationException();
	}

	public Object[] toArray(Object[] a)
	{
		throw new UnsupportedOperationException();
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
			Object value = map.colGetEntry(index, 1);
			// Sums key hash XOR value hash per row, nulls as 0, the Set and Map.Entry rule.
			hashCode += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
			index--;
		}
		return hashCode;
	}
}
