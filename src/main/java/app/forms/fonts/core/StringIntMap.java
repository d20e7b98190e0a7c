package app.forms.fonts.core;

/**
 * Map from strings to ints. add and put use separate underlying calls, append and set.
 */
public class StringIntMap {

	StringIntMap() {
	}

	public void add(String key, int value) {
		map.append(key, value);
	}

	public int size() {
		return map.size();
	}

	public void put(String key, int value) {
		map.set(key, value);
	}

	public boolean has(String key) {
		return map.containsKey(key);
	}

	/**
	 * What happens for a missing key is decided by ObjectMap.getItem, so check has first.
	 */
	public int getValue(String key) {
		return map.getItem(key);
	}

	public app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectMap.Entries<String, Integer> entries() {
		return map.entries();
	}


	private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectMap<String, Integer> map = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectMap<>();

}
