/*
 * Reads and writes a boolean[] passed as Object, boxing on read; writing a null or non-Boolean
 * value throws.
 */
package app.forms.lib.imaging.core.common.arrays;

final class BooleanArrayAccess
    implements ElementAccess
{
    @Override
    public final void setElement(Object array, int index, Object value)
    {
        ((boolean []) array)[index] = (boolean) value;
    }

    @Override
    public final Object getElement(Object array, int index)
    {
        return ((boolean []) array)[index];
    }
}
