/*
 * Holds raw table data together with a name-to-index lookup map.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

final class ParseContext2
{
	public RawTableData[] tables;

	public ObjectMap<String, Integer> indexByName;
}
