package app.forms.runtime.core.system.collections.generic;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectCollection;

/**
 * A collection of {@link KeyValuePair} entries that supports lookup by key.
 */
public abstract interface NullArgumentException<TKey, TValue> extends ObjectCollection<KeyValuePair<TKey, TValue>> {

	/**
	 * Returns the value stored for the key; how a missing key is handled is up to each
	 * implementation.
	 */
	Object getValue(Object key);

	boolean containsKey(Object key);

}
