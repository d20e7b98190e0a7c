/*
 * Reads and writes a float[] passed as Object, boxing on read; writing a null or non-Float value
 * throws.
 */
package app.forms.lib.imaging.core.common.arrays;

final class FloatArrayAccess
    implements ElementAccess
{
    @Override
    public final void setElement(Object array, int index, Object value)
    {
        ((float []) array)[index] = (float) value;
    }

    @Override
    public final Object getElement(Object array, int index)
    {
        return ((float []) array)[index];
    }
}
