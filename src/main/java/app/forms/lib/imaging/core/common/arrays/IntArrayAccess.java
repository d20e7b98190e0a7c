/*
 * Reads and writes an int[] passed as Object, boxing on read; writing a null or non-Integer value
 * throws.
 */
package app.forms.lib.imaging.core.common.arrays;

final class IntArrayAccess
    implements ElementAccess
{
    @Override
    public final void setElement(Object array, int index, Object value)
    {
        ((int []) array)[index] = (int) value;
    }

    @Override
    public final Object getElement(Object array, int index)
    {
        return ((int []) array)[index];
    }
}
