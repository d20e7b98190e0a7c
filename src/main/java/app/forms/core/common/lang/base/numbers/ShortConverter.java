/*
 * Narrows an int to short, keeping only its low 16 bits.
 */
package app.forms.core.common.lang.base.numbers;

public class ShortConverter
{
    public static short toShort(final int i)
    {
        return (short) i;
    }
}
