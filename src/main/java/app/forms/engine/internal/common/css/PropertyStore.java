/*
 * Holds the style source given to the constructor and a cache map keyed by strings.
 */
package app.forms.engine.internal.common.css;

import app.forms.core.collections.ObjectMap;

public class PropertyStore
{
	private ObjectMap<String, ?> cache = new ObjectMap<String, Object>();
	private StyleSource source;

	public PropertyStore(StyleSource styleSource)
	{
		source = styleSource;
	}
}
