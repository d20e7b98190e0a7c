/*
 * Map from string keys to arbitrary objects that can copy another PropertyMap and reads long
 * values, falling back to a "*" entry and then to a default.
 */
package app.shared.platform.net.system.common.cookie.properties;

import app.forms.core.util.base.Coercions;
import lib.runtime.core.internal.compat.system.collections.CultureComparer2;
import lib.runtime.core.internal.compat.system.collections.CultureHashCodeProvider;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;

public class PropertyMap {

	private Hashtable2<String, Object> values = new Hashtable2<String, Object>(CultureHashCodeProvider.getInstance(), CultureComparer2.create());

	/**
	 * A null argument, or any argument that is not a PropertyMap, leaves the map empty; otherwise
	 * each key is copied with the same value reference.
	 */
	public PropertyMap(Object propertiesToClone) {
		if ((propertiesToClone != null)
				&& Coercions.isInstanceOf(propertiesToClone, PropertyMap.class)) {
			PropertyMap p = (PropertyMap) propertiesToClone;
			for (String key : p.values.getKeys()) {
				values.set(key, p.values.get(key));
			}
		}
	}

	public long getLong(String key) {
		Object ret = values.get(key);
		if (ret == null) {
			// fall back to the wildcard entry
			ret = values.get("*");
		}
		if (ret == null) {
			// Used when neither the key nor "*" has an entry.
			return Coercions.toUnsignedLong(2, 9);
		}
		return Coercions.requireNonNull(ret, long.class);
	}
}
