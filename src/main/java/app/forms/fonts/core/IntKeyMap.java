package app.forms.fonts.core;

import app.forms.fonts.internal.CharsetErrors.CacheStorage.FunctionFactory.ObjectMap;

/**
 * Maps integer keys to byte slices.
 */
final class IntKeyMap extends ObjectMap<Integer, ByteSlice>
{
	public IntKeyMap()
	{
		super();
	}
}
