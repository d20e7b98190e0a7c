/*
 * Splits a byte array at a stored offset into decoded text before it and a copied run of bytes
 * from it; setOffset and setLength must come before setSource, which reads them once.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.runtime.compat.system.text.Encoding;

public final class ByteSegmentNode extends SizedFrame
{
    private int width;
    private int offset;
    private int length;
    private byte[] source;
    private byte[] slice;
    private String text;

    public ByteSegmentNode(Frame2 data)
    {
        super(data);
    }

    public final void setWidth(int value)
    {
        width = value;
    }

    public final void setSource(byte[] value)
    {
        source = value;
        text = Encoding.getUnicodeEncoding().decodeBytes(source, 0, offset);
        // Example: 10 bytes, offset 4 and length 6 give text from bytes 0 to 3 and a slice of
        // bytes 4 to 9; offset plus length beyond the array makes arraycopy throw.
        byte[] bytes = new byte[length];
        System.arraycopy(source, offset, bytes, 0, length);
        slice = bytes;
    }

    public final String getText()
    {
        return text;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setOffset(int value)
    {
        offset = value;
    }

    public final int getOffset()
    {
        return offset;
    }

    public final void setLength(int value)
    {
        length = value;
    }

    public final byte[] getSlice()
    {
        return slice;
    }

    public final int getLength()
    {
        return length;
    }
}
