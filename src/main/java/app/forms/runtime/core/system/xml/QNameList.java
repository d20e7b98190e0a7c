/*
 * Collects qualified names keyed by local part alone, so adding a name whose local part is already
 * present replaces the earlier entry, even if its namespace differs.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class QNameList
{
	private app.forms.core.internal.system.specialized.ListDictionary entries;
	
	public QNameList()
	{
		entries = new app.forms.core.internal.system.specialized.ListDictionary();
	}
	
	public void add(String localName, String namespaceUri)
	{
		QName qn = new QName(localName, namespaceUri);
		entries.set(qn.getLocalPart(), qn);
	}
	
	public QName[] toArray()
	{
		// The array is sized from the entry count and filled from the dictionary's values starting
		// at index 0.
		QName[] result = new QName[entries.size()];
		entries.values().copyTo(app.forms.common.runtime.interop.system.core.ArrayBase.asArray(result), 0);
		return result;
	}
}
