/*
 * Reads and writes a long[] passed as Object, boxing on read; writing a null or non-Long value
 * throws.
 */
package app.forms.lib.imaging.core.common.arrays;

final class LongArrayAccess
    implements ElementAccess
{
    @Override
    public final void setElement(Object array, int index, Object value)
    {
        ((long []) array)[index] = (long) value;
    }

    @Override
    public final Object getElement(Object array, int index)
    {
        return ((long []) array)[index];
    }
}
