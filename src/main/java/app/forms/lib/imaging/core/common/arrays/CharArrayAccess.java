/*
 * Reads and writes a char[] passed as Object, boxing on read; writing a null or non-Character
 * value throws.
 */
package app.forms.lib.imaging.core.common.arrays;

final class CharArrayAccess
    implements ElementAccess
{
    @Override
    public final void setElement(Object array, int index, Object value)
    {
        ((char []) array)[index] = (char) value;
    }

    @Override
    public final Object getElement(Object array, int index)
    {
        return ((char []) array)[index];
    }
}
