/*
 * Provides an entity reference node in a read-only document tree that expands its replacement text
 * lazily. The constructor interns the name and stores the base URI of the owning document as it
 * stands then. getValue parses the entity text, found through the document type's schema, into
 * child nodes on the first call only; setValue stores the value it returns. Writing does nothing,
 * and cloning throws.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;

public class SchemaRef extends XmlNode implements ContentHolder

{

    /**
     * The prefix argument is stored as value and source as path.
     */
    SchemaRef(String localName, String uri, String prefix, String source,DocumentImpl doc2)
    {
        super(doc2);
        name = doc2.getSymbolTable().intern(localName);
        namespace = uri;
        value = prefix;
        path = source;
        documentNamespace =  doc2.getBaseUri();
    }

    @Override
    public String getBaseUri()
    {
        return documentNamespace;
    }

    @Override
    public String getNodeName()
    {
        return name;
    }

    @Override
    public int getNodeType()
    {
        return 6;
    }

    @Override
    public String getValueText()
    {
        return super.getValueText();
    }

    @Override
    public  void writeTo(AbstractPullEventWriter visitor)
    {

    }

    /**
     * Always throws, so callers that copy trees must not reach this node.
     */
    @Override
    public XmlNode cloneNode(boolean deep)
    {
        throw new InvalidStateException("This operation is not supported.");
    }

    private String path;

    @Override
    public void setValue(LinkedNode aValue)
    {
        resolved = aValue;
    }
    public String getPath()
    {
        return path;
    }

    /**
     * Whatever setValue stored is returned at once. Otherwise the first call parses the entity
     * text with the document's symbol table, entity table and this node's base URI, language and
     * space mode, and inserts each parsed node as a child. Because resolveAttempted is set before
     * any parsing, a failed or missing lookup is not retried. The result is always the resolved
     * field, which only setValue assigns.
     */
    @Override
    public LinkedNode getValue()
    {
        if (resolved != null)
            return resolved;
        // expand the entity's replacement text only once
        if (!resolveAttempted)
        {
            resolveAttempted = true;
            if (resolved == null)
            {
                DocumentType docType = getOwnerDocument().getDocumentType();
                if (docType != null && docType.getSchema() != null)
                {
                    BlockCopier dtd = docType.getSchema();
                    EntityExpander ext = dtd.getTypeLookup().lookup(name);
                    if (ext != null)
                    {
                        NamespaceContext context = buildNamespaceContext();
                        ParseContext pc = new ParseContext(getOwnerDocument().getSymbolTable(), context, docType.getSchema(), getBaseUri(), getLang(), getXmlSpaceMode(), null);
                        XmlTextReaderImpl reader = new XmlTextReaderImpl(ext.getText(), 1, pc);
                        reader.setEntities(getOwnerDocument().getEntityTable());
                        for (XmlNode newNode = getOwnerDocument().parseNextNode(reader) ; newNode != null; newNode = getOwnerDocument().parseNextNode(reader))
                        {
                            insertChild(newNode, null, false, false);
                        }
                    }
                }
            }
        }
        return resolved;
    }

    @Override
    public String getLocalName()
    {
        return name;
    }

    @Override
    public void writeChildren(AbstractPullEventWriter visitor)
    {
    }

    @Override
    public boolean isReadOnly()
    {
        return true;
    }


    private String namespace;
    private String name;
    private String value;
    private LinkedNode resolved;

    private String documentNamespace;

    private boolean resolveAttempted;
}
