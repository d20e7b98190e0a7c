/*
 * An ObjectMap from Integer keys to ByteSlice values, with no added members.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

final class IntKeyMap extends ObjectMap<Integer, ByteSlice>
{
	public IntKeyMap()
	{
		super();
	}
}
