/*
 * Provides an element node in a document tree. It is created with an interned name and gets
 * default attributes from the document type's schema. Attributes live in a lazily created
 * XmlElement map. Cloning and writing walk the attributes first and then the linked children. An
 * element reports itself as empty only when it has no first child and the deferred flag is false.
 * setDeferred writes the inverse of its argument into that flag and, when given true, removes
 * every child.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SchemaElement extends LinkedNode implements  ContentHolder {

    /**
     * With internalCall false, a null prefix or namespace becomes empty, the name is validated,
     * and all three are interned. With internalCall true, the caller's strings are used as given.
     * Every schema declaration for this name that has a value is then set as an attribute and
     * marked specified.
     */
    SchemaElement(String prefix, String name, String namespace,DocumentImpl owner,boolean internalCall) {
        super(owner);
        if (!internalCall)
        {
            if (prefix == null)
                prefix = StringUtils2.EMPTY;
            if (namespace == null)
                namespace = StringUtils2.EMPTY;
            XmlDatatypeConverter.requireName(name);
            prefix = owner.getSymbolTable().intern(prefix);
            name = owner.getSymbolTable().intern(name);
            namespace = owner.getSymbolTable().intern(namespace);
        }
        nodeInfo = owner.getNameTable().getOrCreateName(namespace, prefix, name, true);
        // apply the default attribute values declared in the document type
        DocumentType doctype = owner.getDocumentType();
        if (doctype != null && doctype.getSchema() != null)
        {
            Object declared = doctype.getSchema().getFacets().getItem(name);
            ElementDecls decls = declared instanceof ElementDecls ? (ElementDecls) declared : null;
            if (decls != null)
            {
                for (int i = 0; i < decls.getDefinitions().size(); i++)
                {
                    ElementDecl decl = decls.get(i);
                    if (decl.getValue() != null)
                    {
                        setAttribute(decl.getKey(), decl.getValue());
                        getAttributes().getNamedItem(decl.getKey()).specified = true;

                    }
                }

            }

        }
    }

    @Override
    public String getPrefix()
    {
        return nodeInfo.prefix;
    }

    @Override
    public String getNodeName()
    {
        return nodeInfo.qualify(getOwnerDocument().getNameTable());
    }

    @Override
    public String getValueText()
    {
        return super.getValueText();
    }

    @Override
    public int getNodeType()
    {
        return 1;
    }

    @Override
    final  int getXPathNodeType()
    {
        return 1;
    }

    @Override
    public String getNamespaceUri()
    {
        return nodeInfo.namespaceUri;
    }

    /**
     * Creates the map on first access. hasAttributes reads the field directly, so checking for
     * attributes never allocates the map.
     */
    @Override
    public XmlElement getAttributes()
    {
        if (attributes == null)
            attributes = new XmlElement(this);
        return attributes;
    }

    @Override
    public  void writeTo(AbstractPullEventWriter visitor)
    {
        String namespace = null;
        namespace = nodeInfo.namespaceUri;
        visitor.handleStartElement(nodeInfo.prefix, nodeInfo.localName, namespace);
        if (hasAttributes())
        {
            for (int i = 0; i < getAttributes().size(); i++)
            {
                getAttributes().getItem(i).writeTo(visitor);
            }

        }

        writeChildren(visitor);
        // An empty element ends with handleEndOfStream; one with children ends with
        // handleElementEnd.
        if (isEmpty())
            visitor.handleEndOfStream();
        else
            visitor.handleElementEnd();
    }

    public boolean hasAttribute(String name)
    {
        return getAttributes().getNamedItem(name) != null;
    }

    /**
     * Calling setDeferred(true) stores false and clears all children, so isEmpty then returns
     * true. Calling setDeferred(false) stores true and keeps the children, so isEmpty then returns
     * false.
     */
    public void setDeferred(boolean b)
    {
        deferred = !b;
        if (b == true)
        {
            while (getFirstChild() != null)
            removeChild(getFirstChild());
        }
    }

    @Override
    public XmlNode getNextSibling()
    {
        // Returns null when there is no parent, or when this node is the one its parent, as a
        // ContentHolder, gives as its value. Otherwise it returns the inherited blockCache.
        if (getParentNode() != null && ((ContentHolder)getParentNode()).getValue() != this)
        {
            return blockCache;
        }
        else
        {
            return null;
        }
    }

    /**
     * Throws if the attribute already has an owner element. Otherwise it returns the attribute
     * that the map reports it replaced, or null when that is none or the new attribute itself.
     */
    public XmlAttribute setAttributeNode(XmlAttribute newAttr)
    {
        XmlNode n = null;
        XmlAttribute at = null;
        if (newAttr.getOwnerElement() != null)
            throw new InvalidStateException("Specified attribute is already an attribute of another element.");
        n = getAttributes().setNamedItem(newAttr);

        if (n instanceof XmlAttribute)
            at = (XmlAttribute)n;
        else
           at = null;
        if (at == newAttr)
            return null;
        else
            return at;
    }

    @Override
    public XmlNode getParentNode()
    {
        return super.getParentNode();
    }

    /**
     * Every attribute is deep-cloned onto the copy whatever deep is. Child nodes are copied, each
     * cloned deeply, only when deep is true.
     */
    @Override
    public  XmlNode cloneNode(boolean deep)
    {
        XmlAttribute at = null;



        DocumentImpl doc = getOwnerDocument();
        SchemaElement e = doc.createElementNode(nodeInfo.prefix,nodeInfo.localName,nodeInfo.namespaceUri,true);
        for (int i = 0; i < getAttributes().size(); i++)
        {
            at = (XmlAttribute)getAttributes().getItem(i).cloneNode(true);
            e.setAttributeNode(at);
        }

        if (deep)
        {
            for (int i = 0; i < getChildNodes().getCount(); i++)
                e.insertChild(getChildNodes().getItem(i).cloneNode(true),false);
        }
        return e;
    }

    @Override
    public DocumentImpl getOwnerDocument()
    {
        return super.getOwnerDocument();
    }

    /**
     * Updates an attribute in place when its name is already present; otherwise it creates a
     * qualified attribute with the value and adds it.
     */
    public void setAttribute(String name, String value)
    {

        XmlAttribute n = getAttributes().getNamedItem(name);
        if (n == null)
        {
            n = getOwnerDocument().createQualifiedAttribute(name);
            n.setValue(value);
            getAttributes().setNamedItem(n);
        }
        else
            n.setValue(value);
    }

    public boolean isEmpty()
    {
        return !deferred && getFirstChild() == null;
    }

    @Override
    public String getLocalName()
    {
        return nodeInfo.localName;
    }

    @Override
    public LinkedNode getValue()
    {
        return parent;
    }

    public String getName()
    {
        return nodeInfo.localName;
    }

    /**
     * A missing attribute gives an empty string, not null, so absent and empty values look the
     * same to callers.
     */
    public String getAttributeValue(String name)
    {
        XmlNode a = getAttributes().getNamedItem(name);
        if (a != null)
            return a.getTextValue();
        else
            return StringUtils2.EMPTY;
    }

    public boolean hasAttributes()
    {
        NamedNodeMap map = attributes;
        return (map != null) && (map.size() > 0);
    }

    @Override
    public  void writeChildren(AbstractPullEventWriter visitor)
    {
        for (XmlNode n = getFirstChild(); n != null; n = n.getNextSibling())
            n.writeTo(visitor);
    }

    @Override
    public void setValue(LinkedNode aValue)
    {
        parent = aValue;
    }

    private LinkedNode parent;

    private XmlElement attributes;

    private boolean deferred;

    private XmlName nodeInfo;
}
