/*
 * Holds a processing-instruction node whose target is fixed at construction and whose data can be
 * replaced through setTextValue. A null value for the data is stored as an empty string at both
 * entry points, so getData and getValueText never return null. The target serves as both node name
 * and local name. cloneNode asks the owner document for a new instruction with the same target and
 * current data. writeTo passes both to handleText, which PullEventXmlWriter writes as a processing
 * instruction.
 */
package app.forms.runtime.core.system.xml;

/**
 * A processing instruction, <?target data?> (the port's XmlProcessingInstruction, node type 7):
 * the target is its name, the data its value.
 */
public class ProcessingInstruction extends LinkedNode
{
    private final String target;
    private String data;

    protected ProcessingInstruction(String target, String data, DocumentImpl ownerDocument)
    {
        super(ownerDocument);
        this.target = target;
        this.data = data == null ? "" : data;
    }

    public String getTarget()
    {
        return target;
    }

    public String getData()
    {
        return data;
    }

    @Override
    public String getValueText()
    {
        return data;
    }

    @Override
    public void setTextValue(String value)
    {
        data = value == null ? "" : value;
    }

    @Override
    public String getNodeName()
    {
        return target;
    }

    @Override
    public String getLocalName()
    {
        return target;
    }

    @Override
    public int getNodeType()
    {
        return 7;
    }

    @Override
    public XmlNode cloneNode(boolean deep)
    {
        // The deep flag makes no difference, because the node never has children to copy.
        return getOwnerDocument().createProcessingInstruction(target, data);
    }

    /** Written as one processing-instruction event, target and data. */
    @Override
    public void writeTo(AbstractPullEventWriter writer)
    {
        writer.handleText(target, data);
    }

    /**
     * Left empty because a processing instruction is a leaf, and writeTo already emits its whole
     * content.
     */
    @Override
    public void writeChildren(AbstractPullEventWriter writer)
    {
    }
}
