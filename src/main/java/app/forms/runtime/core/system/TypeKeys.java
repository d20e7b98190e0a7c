/*
 * Formats a key for a class and value by delegating to FlagRegistry.nameOf.
 */
package app.forms.runtime.core.system;

public final class TypeKeys
{
	public static String formatClassKey(Class<?> cls, long value)
	{
		return FlagRegistry.nameOf(cls, value);
	}
}
