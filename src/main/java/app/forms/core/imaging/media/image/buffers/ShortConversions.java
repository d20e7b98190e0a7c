/*
 * Narrows an int to its low 16 bits, so 65535 becomes -1.
 */
package app.forms.core.imaging.media.image.buffers;

public final class ShortConversions
{
	public static short toShort(final int value)
	{
		return (short) value;
	}
}
