/*
 * Subclasses expose one indexed store through the col* methods, valid for indexes 0 to
 * colGetSize() minus one. This base turns that store into array copies and into entry, key and
 * value views that are built lazily. It also supplies static helpers for key containment, removal
 * and retention over any Map, and for Set equality.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base for the Java Map interface views of an indexed data structure.
 * Subclasses give access to their data through the abstract col* methods.
 */
			abstract class KeyValueCollections<K, V> {
			protected abstract int colGetSize();

			/**
			 * Returns the element at {@code index} in the view selected by {@code type}.
			 *
			 * @param index
			 * @param type the view to read from
			 */
			protected abstract Object colGetEntry(int index, int type);

			protected abstract V colSetValue(int index, V object);

			public static <K, V> boolean containsAllKeys(Map<K, V> map,
			Collection<?> collection) {
			// Stops at the first missing key; an empty collection gives true.
			for (Object key : collection) {
			if (!map.containsKey(key)) {
			return false;
			}
			}
			return true;
			}

			public static <K, V> boolean removeAllKeys(Map<K, V> map,
			Collection<?> collection) {
			// Reports a change by comparing sizes, so absent or repeated keys in the collection
			// are harmless.
			int oldSize = map.size();
			for (Object object : collection) {
			map.remove(object);
			}
			return oldSize != map.size();
			}

			public static <K, V> boolean retainAllKeys(Map<K, V> map,
			Collection<?> collection) {
			int oldSize = map.size();
			// Removes through the key-set iterator, so the map's key set must support
			// Iterator.remove.
			for (Iterator<K> it = map.keySet().iterator(); it.hasNext();) {
			if (!collection.contains(it.next())) {
			it.remove();
			}
			}
			return oldSize != map.size();
			}

			protected abstract int colIndexOf(Object object);

			protected abstract void colRemoveAt(int location);

			protected abstract void colPut(K key, V value);

			protected abstract int colIndexOfKey(Object keyObject);

			protected abstract Map<K, V> colGetMap();

			protected abstract void colClear();

			public Object[] toObjectArray(int type) {
			int size = colGetSize();
			Object[] result = new Object[size];
			for (int i = 0; i < size; i++) {
			result[i] = colGetEntry(i, type);
			}
			return result;
			}

			public <T> T[] toArray(T[] array, int type) {
			int size = colGetSize();
			// Reuses the caller's array when it has room, otherwise creates one of the same
			// component type and exact size by reflection.
			T[] result = array.length < size ? (T[]) (Object[]) Array
			.newInstance(array.getClass().getComponentType(), size) : array;
			for (int i = 0; i < size; i++) {
			result[i] = (T) colGetEntry(i, type);
			}
			if (result.length > size) {
			// Follows the Collection.toArray rule: with size 3 and an array of length 5, slot 3
			// becomes null and slot 4 is left as it was.
			result[size] = null;
			}
			return result;
			}

			public static <T> boolean equalsSet(Set<T> set, Object object) {
			if (set == object) {
			return true;
			} else if (object instanceof Set) {
			Set<?> set2 = (Set<?>) object;
			try {
			// Equal sizes plus containsAll means equal; a NullPointerException or
			// ClassCastException from containsAll counts as not equal.
			return set.size() == set2.size() && set.containsAll(set2);
			} catch (NullPointerException ignored) {
			} catch (ClassCastException ignored) {
			}
			}
			return false;
			}

			MapEntrySet entrySetView;

			public Set<Map.Entry<K, V>> entrySet() {
			// Created on first request and cached, so later calls return the same view object; the
			// same holds for keySet and values.
			if (entrySetView == null) {
			entrySetView = new MapEntrySet(this);
			}
			return entrySetView;
			}

			MapKeySet keySetView;

			public Set<K> keySet() {
			if (keySetView == null) {
			keySetView = new MapKeySet(this);
			}
			return keySetView;
			}

			MapValues valuesView;

			public Collection<V> values() {
			if (valuesView == null) {
			valuesView = new MapValues(this);
			}
			return valuesView;
			}
			}
