package app.forms.runtime.core.system.xml;

/**
 * A CDATA node of type 4; copies keep the data and owner document but not the parent.
 */
public class CDataSection extends ModeRecord
{

    protected CDataSection(String data, DocumentImpl owner)
    {
        super(data, owner);
    }

    @Override
    public String getNodeName()
    {
        return "#cdata-section";
    }

    @Override
    public int getNodeType()
    {
        return 4;
    }

    @Override
    public void writeCDataTo(AbstractPullEventWriter writer)
    {
        // CDATA content is written through writeText, as plain text.
        writer.writeText(getData());
    }

    @Override
    public XmlNode getParentNode()
    {
        return super.getParentNode();
    }

    @Override
    public XmlNode cloneNode(boolean deep)
    {
        return new CDataSection(getData(), getOwnerDocument());
    }

    @Override
    public String getLocalName()
    {
        return "#cdata-section";
    }

    @Override
    public void visitTo(AbstractPullEventWriter writer)
    {
    }
}
