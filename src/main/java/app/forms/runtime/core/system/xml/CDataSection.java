/*
 * A CDATA section node that holds character data for a DocumentImpl. It reports node type 4 and
 * the name "#cdata-section". It writes its data through the writer's handleEntityReference
 * callback and has no children to write.
 */
package app.forms.runtime.core.system.xml;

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
    public void writeTo(AbstractPullEventWriter writer)
    {
        // The CDATA handler of the writer is handleEntityReference (the XML writer's writeCData).
        writer.handleEntityReference(getData());
    }

    @Override
    public XmlNode getParentNode()
    {
        return super.getParentNode();
    }

    @Override
    public XmlNode cloneNode(boolean deep)
    {
        // The deep flag has no effect because the node has no children. The copy gets the same
        // data and the same owner document.
        return new CDataSection(getData(), getOwnerDocument());
    }

    @Override
    public String getLocalName()
    {
        return "#cdata-section";
    }

    @Override
    public void writeChildren(AbstractPullEventWriter writer)
    {
    }
}
