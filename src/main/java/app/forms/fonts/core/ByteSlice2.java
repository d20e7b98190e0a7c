package app.forms.fonts.core;

/**
 * Holds a byte array together with an offset and a last code.
 */
final class ByteSlice2
{
    public final int getOffset()
    {
        return this.offset;
    }

    private byte[] data;

    public final byte[] getData()
    {
        return data;
    }

    private int lastCode;

    public final int getLastCode()
    {
        return lastCode;
    }

    private int offset;

    public final void setOffset(int value)
    {
        offset = value;
    }

    public final void setLastCode(int value)
    {
        lastCode = value;
    }

    public final void setData(byte[] value)
    {
        data = value;
    }

    /**
     * Initializes a new instance of the {@link ByteSlice2} class.
     */
    public ByteSlice2()
    {
        // MIN_VALUE marks that no code has been set yet.
        lastCode = Integer.MIN_VALUE;
    }
}
