/*
 * Lookup is keyed by Class in a static map: forClass rejects null, returns the stored entry when
 * there is one, and otherwise builds a ClassInfo and stores it.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.core.util.base.Box;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.BasicRasterizer;

import java.util.LinkedHashMap;

/**
 * Keeps one BasicRasterizer per Class for the life of the process.
 */
public final class TypeCache {
	
	/**
	 * Filled on demand by forClass; entries are never removed.
	 */
	private  static final LinkedHashMap<Class, BasicRasterizer> cache = new
			LinkedHashMap<Class, BasicRasterizer>();
	
	public static BasicRasterizer forClass(Class<?> aClass) {
		BasicRasterizer type = null;
		if (aClass == null)
			throw new ArgumentNullException("aClass", 
					"Class should be not null" );
		
		// The Box only holds the cached value briefly before the cast; on a miss the new ClassInfo
		// is both stored and returned.
		Box boxClass = new Box(null);
		if (cache.containsKey(aClass)) {
			boxClass.value = cache.get(aClass);
			type = (BasicRasterizer) boxClass.value;
		} else {
			type = new ClassInfo(aClass);
			if(! cache.containsKey(aClass)) {
				cache.put(aClass, type);
			}
		}
		return type;
	}
}
