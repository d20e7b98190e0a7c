/*
 * Reads and writes a short[] passed as Object, boxing on read; writing a null or non-Short value
 * throws.
 */
package app.forms.lib.imaging.core.common.arrays;

final class ShortArrayAccess
    implements ElementAccess
{
    @Override
    public final void setElement(Object array, int index, Object value)
    {
        ((short []) array)[index] = (short) value;
    }

    @Override
    public final Object getElement(Object array, int index)
    {
        return ((short []) array)[index];
    }
}
