package app.forms.runtime.core.system.xml;

/**
 * The document type declaration of a document (&lt;!DOCTYPE name PUBLIC "..." "..." [subset]&gt;),
 * node type 10: its name, public and system identifiers, the internal subset as text, and the
 * entity and notation declarations as node maps.
 */
public class DocumentType extends LinkedNode
{
    private final String name;
    private final String publicId;
    private final String systemId;
    private final String internalSubset;
    private final NamedNodeMap entities;
    private final NamedNodeMap notations;
    /**
     * Not set by the constructor, so it stays null until setSchema is called.
     */
    private BlockCopier schema;

    protected DocumentType(String name, String publicId, String systemId, String internalSubset, DocumentImpl doc)
    {
        super(doc);
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
        // Both maps start empty and belong to this node, and the constructor fills neither.
        this.entities = new NamedNodeMap(this);
        this.notations = new NamedNodeMap(this);
    }

    public String getName()
    {
        return name;
    }

    public String getPublicId()
    {
        return publicId;
    }

    public String getSystemId()
    {
        return systemId;
    }

    public String getInternalSubset()
    {
        return internalSubset;
    }

    /**
     * The declarations read from the document type (the DTD object model), or null when no
     * reader has parsed them.
     */
    public BlockCopier getSchema()
    {
        return schema;
    }

    public void setSchema(BlockCopier value)
    {
        schema = value;
    }

    /** The general entities declared for the document. */
    public NamedNodeMap getEntities()
    {
        return entities;
    }

    public NamedNodeMap getNotations()
    {
        return notations;
    }

    @Override
    public String getNodeName()
    {
        return name;
    }

    @Override
    public String getLocalName()
    {
        return name;
    }

    @Override
    public int getNodeType()
    {
        return 10;
    }

    /** A document type has no children, so deep and shallow copies are the same. */
    @Override
    public XmlNode cloneNode(boolean deep)
    {
        // The constructor builds new, empty entity and notation maps and leaves the schema null,
        // so the clone carries none of them over.
        return new DocumentType(name, publicId, systemId, internalSubset, getOwnerDocument());
    }

    @Override
    public void writeTo(AbstractPullEventWriter writer)
    {
        // Only the name, the identifiers and the internal subset text are written, while the
        // entity and notation maps and the schema are not.
        writer.readDocumentType(name, publicId, systemId, internalSubset);
    }

    @Override
    public void writeChildren(AbstractPullEventWriter writer)
    {
    }
}
