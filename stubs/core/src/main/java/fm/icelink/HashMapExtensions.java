// Stand-in of the core library's HashMapExtensions.
package fm.icelink;

import java.util.HashMap;

public class HashMapExtensions {
	public static <K, V> HashMap<K, V> getItem(HashMap<K, V> map) {
		return map;
	}

	public static <K, V> void set(HashMap<K, V> map, K key, V value) {
		map.put(key, value);
	}

	/**
	 * Throws when the key is already there.
	 */
	public static <K, V> void add(HashMap<K, V> map, K key, V value) {
		if (map.containsKey(key)) {
			throw new IllegalArgumentException("An item with the same key has already been added: " + key);
		}
		map.put(key, value);
	}

	public static <K, V> boolean remove(HashMap<K, V> map, K key) {
		boolean present = map.containsKey(key);
		map.remove(key);
		return present;
	}

	public static <K, V> boolean tryGetValue(HashMap<K, V> map, K key, Holder<V> value) {
		value.setValue(map.get(key));
		return map.containsKey(key);
	}
}
