/*
 * NamedData carrying an IntTriple header and a byte array; building from another HeaderNode shares
 * both references.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.IntTriple;

public class HeaderNode extends NamedData
{
    private IntTriple header = new IntTriple();
    private byte[] bytes;

    public HeaderNode(HeaderNode register)
    {
        super(register);
        // Replaces the fresh IntTriple from the initializer, so both nodes then hold the same
        // header object.
        header = register.header;
        bytes = register.bytes;
    }

    public HeaderNode(NamedData data)
    {
        super(data);
    }

    public final IntTriple getHeader()
    {
        return header;
    }

    public final void setHeader(IntTriple value)
    {
        header = value;
    }
}
