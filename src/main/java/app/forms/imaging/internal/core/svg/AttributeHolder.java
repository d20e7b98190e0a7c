package app.forms.imaging.internal.core.svg;

import app.forms.core.collections.IndexedList;

/**
 * Exposes a list of attribute names.
 */
public interface AttributeHolder
{
	/**
	 * Retrieves the list of attributes associated with this holder.
	 *
	 * @return an indexed list of attribute names.
	 */
	IndexedList<String> getAttributes();
}
