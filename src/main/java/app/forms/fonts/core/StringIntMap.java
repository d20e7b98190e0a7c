/*
 * Thin wrapper over an ObjectMap from String keys to Integer values that forwards each call to it.
 * add goes through the map's addItem, while put goes through its put.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;
public class StringIntMap {

	/**
	 * The constructor is package-private, so only code in this package can create instances.
	 */
	StringIntMap() {
	}

	public void add(String key, int value) {
		map.addItem(key, value);
	}

	public int size() {
		return map.size();
	}

	public void put(String key, int value) {
		map.put(key, value);
	}

	public boolean has(String key) {
		return map.containsKey(key);
	}

	public int getValue(String key) {
		return map.getItem(key);
	}

	public java.util.Collection<app.forms.core.collections.Entry<String, Integer>> entries() {
		return map.entrySet();
	}


	private app.forms.core.collections.ObjectMap<String, Integer> map = new app.forms.core.collections.ObjectMap<>();

}
