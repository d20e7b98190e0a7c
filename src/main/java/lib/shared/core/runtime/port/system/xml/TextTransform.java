/*
 * Declares text conversions: normalizing and unescaping a string, and building one from a range of
 * a char array.
 */
package lib.shared.core.runtime.port.system.xml;

public abstract class TextTransform
{
	public abstract String normalize(String s);

	public abstract String unescape(String s);

	public abstract String fromChars(char chars[], int st, int count);
}
