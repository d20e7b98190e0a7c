/*
 * Reads and writes elements of any Object[] unchanged. The cast to T is unchecked, so a mismatched
 * element type only fails where the caller uses it.
 */
package app.forms.lib.imaging.core.common.arrays;

final class ObjectArrayAccess<T>
    implements ElementAccess<T>
{
    @Override
    public final void setElement(Object array, int index, T value)
    {
        ((Object []) array)[index] = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T getElement(Object array, int index)
    {
        return (T) ((Object []) array)[index];
    }
    
}
