/*
 * Walks the rows of a KeyValueCollections and is both the iterator and the Map.Entry it yields,
 * reading column 0 as key and column 1 as value at the current row. Nothing is copied: each
 * accessor reads the map when called, and the valid flag lets accessors and remove() work only
 * after a next() and before the following remove().
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class MapEntryIterator implements Iterator, Map.Entry
{
	int index;
	/**
	 * Highest row next() may reach; starts at size minus one and drops with each remove().
	 */
	int last;
	final KeyValueCollections map;
	boolean valid;


	@Override
	public Object next()
	{
		return nextEntry();
	}


	MapEntryIterator(KeyValueCollections map)
	{
		this.map = map;
		this.valid = false;
		this.last = map.colGetSize() - 1;
		this.index = -1;
	}

	public boolean hasNext()
	{
		return index < last;
	}

	public Map.Entry nextEntry()
	{
		// Every call returns this same object, so an entry kept by the caller moves on with the
		// iterator.
		index++;
		valid = true;
		return this;
	}

	public void remove()
	{
		if (!valid)
		{
			throw new IllegalStateException();
		}
		map.colRemoveAt(index);
		// With the row gone, index and last both step back, so the next next() reads the same row
		// number again and the end bound fits the smaller size.
		index--;
		last--;
		valid = false;
	}

	public Object getKey()
	{
		if (!valid)
		{
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		}
		return map.colGetEntry(index, 0);
	}

	public Object getValue()
	{
		if (!valid)
		{
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		}
		return map.colGetEntry(index, 1);
	}

	public Object setValue(Object value)
	{
		if (!valid)
		{
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		}
		return map.colSetValue(index, value);
	}

	@Override
	public final boolean equals(Object o)
	{
		if (!valid)
		{
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		}
		if (o instanceof Map.Entry)
		{
			Map.Entry e = (Map.Entry)o;
			if (ObjectUtils.equal(e.getKey(), map.colGetEntry(index, 0)) && ObjectUtils.equal(e.getValue(), map.colGetEntry(index, 1)))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		if (!valid)
		{
			throw new IllegalStateException("This container does not support retaining Map.Entry objects");
		}

		Object key = map.colGetEntry(index, 0);
		Object value = map.colGetEntry(index, 1);
		int keyHash = (key == null ? 0 : key.hashCode());
		int valueHash = (value == null ? 0 : value.hashCode());
		// Key hash XOR value hash, null as 0, as Map.Entry defines it.
		return keyHash ^ valueHash;
	}

	@Override
	public final String toString()
	{
		return getKey() + "=" + getValue();
	}
}
