/*
 * String map in which each key maps to itself, plus a frozen flag toggled by lock and unlock.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

final class StringSet extends ObjectMap<String, String>
{
	private boolean frozen;

	public StringSet()
	{}

	final void lock()
	{
		frozen = true;
	}

	public final void addString(String key)
	{
		super.put(key, key);
	}

	final void unlock()
	{
		frozen = false;
	}
}
