package app.forms.runtime.core.system.xml;

/**
 * Whitespace inside mixed content that the document keeps (the port's XmlSignificantWhitespace,
 * node type 14). It is written out as raw whitespace.
 */
public class SignificantWhitespace extends ModeRecord
{
    protected SignificantWhitespace(String data, DocumentImpl ownerDocument)
    {
        super(data, ownerDocument);
    }

    @Override
    public String getNodeName()
    {
        return "#significant-whitespace";
    }

    @Override
    public String getLocalName()
    {
        return "#significant-whitespace";
    }

    @Override
    public int getNodeType()
    {
        return 14;
    }

    @Override
    public XmlNode cloneNode(boolean deep)
    {
        // No children, so deep and shallow clones are the same.
        return getOwnerDocument().createSignificantWhitespace(getData());
    }

    @Override
    public void writeTo(AbstractPullEventWriter writer)
    {
        // handleDeclaration writes its text unescaped, which keeps the whitespace exactly as
        // stored.
        writer.handleDeclaration(getData());
    }

    /**
     * Left empty because this node has no children to write.
     */
    @Override
    public void writeChildren(AbstractPullEventWriter writer)
    {
    }
}
