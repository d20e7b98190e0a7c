/*
 * Reads and writes a double[] passed as Object, boxing on read; writing a null or non-Double value
 * throws.
 */
package app.forms.lib.imaging.core.common.arrays;

final class DoubleArrayAccess
    implements ElementAccess
{
    @Override
    public final void setElement(Object array, int index, Object value)
    {
        ((double []) array)[index] = (double) value;
    }

    @Override
    public final Object getElement(Object array, int index)
    {
        return ((double []) array)[index];
    }
}
