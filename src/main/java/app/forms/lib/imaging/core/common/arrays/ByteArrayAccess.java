/*
 * Reads and writes a byte[] passed as Object, boxing on read; writing a null or non-Byte value
 * throws.
 */
package app.forms.lib.imaging.core.common.arrays;

final class ByteArrayAccess
    implements ElementAccess
{
    @Override
    public final void setElement(Object array, int index, Object value)
    {
        ((byte []) array)[index] = (byte) value;
    }

    @Override
    public final Object getElement(Object array, int index)
    {
        return ((byte []) array)[index];
    }
}
