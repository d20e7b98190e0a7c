/*
 * Named style entry whose property values are exposed as an indexed list.
 */
package app.forms.engine.internal.common.css;

import app.forms.core.collections.IndexedList;

public interface StyleNode
{
	public String getName();
	public IndexedList<PropertyValue> getValues();
}
