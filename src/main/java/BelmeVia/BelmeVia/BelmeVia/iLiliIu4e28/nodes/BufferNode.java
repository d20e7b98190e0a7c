/*
 * HeaderNode that shares the header of the node it is built from and owns its own IntPair buffer,
 * which getBuffer returns by reference.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.IntPair;

public final class BufferNode extends HeaderNode
{
    private IntPair buffer = new IntPair();

    public BufferNode(HeaderNode data)
    {
        super(data);
        setHeader(data.getHeader());
    }

    public final IntPair getBuffer()
    {
        return buffer;
    }
}
