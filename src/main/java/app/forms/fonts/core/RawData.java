/*
 * Holds one byte array reference, stored and returned as given.
 */
package app.forms.fonts.core;

final class RawData
{
    private byte[] data;

    public final byte[] getData()
    {
        return data;
    }

    public final void setData(byte[] value)
    {
        data = value;
    }
}
