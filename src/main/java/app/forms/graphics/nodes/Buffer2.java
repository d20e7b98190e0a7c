/*
 * Holds a byte array by reference as given, and drops that reference on release.
 */
package app.forms.graphics.nodes;

public class Buffer2 extends IntHolder
{
    private byte[] data;

    public final void setData(byte[] _data)
    {
        data = _data;
    }

    public final byte[] getData()
    {
        return data;
    }

    @Override
    protected final void onRelease()
    {
        data = null;
    }
}
