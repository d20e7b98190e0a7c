package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

/**
 * An attribute node (node type 2): a qualified name and a text value, owned by the element it
 * is set on.
 */
public class XmlAttribute extends XmlNode
{
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
    private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

    private final String prefix;
    private final String localName;
    private final String namespaceUri;
    private String value = StringUtils2.EMPTY;
    /** Set by the document for attributes read from a validating reader; made attributes are specified too. */
    boolean specified = true;

    /**
     * @param checkNamespace when set, the reserved prefixes xmlns and xml must come with their
     *                       reserved namespaces
     */
    XmlAttribute(String prefix, String localName, String namespaceUri, DocumentImpl document, boolean atomized, boolean checkNamespace)
    {
        super(document);
        // Null prefix and namespace are kept as the empty string, so the checks and getNodeName
        // never meet null. The local name is stored as given.
        this.prefix = prefix == null ? StringUtils2.EMPTY : prefix;
        this.localName = localName;
        this.namespaceUri = namespaceUri == null ? StringUtils2.EMPTY : namespaceUri;
        if (checkNamespace)
        {
            // These checks run only when checkNamespace is set. cloneNode passes false, so a copy
            // is never rejected here.
            if ("xmlns".equals(this.prefix) && !XMLNS_NAMESPACE.equals(this.namespaceUri)) {
                throw new ArgumentException("Prefix xmlns is bound to the namespace " + XMLNS_NAMESPACE + ".");
            }
            if ("xml".equals(this.prefix) && !XML_NAMESPACE.equals(this.namespaceUri)) {
                throw new ArgumentException("Prefix xml is bound to the namespace " + XML_NAMESPACE + ".");
            }
        }
    }

    @Override
    public String getNodeName()
    {
        // An empty prefix gives the bare local name: for example "lang", or "xml:lang" with prefix
        // "xml".
        return this.prefix.length() == 0 ? this.localName : this.prefix + ":" + this.localName;
    }

    @Override
    public int getNodeType()
    {
        return 2;
    }

    @Override
    public String getLocalName()
    {
        return this.localName;
    }

    @Override
    public String getPrefix()
    {
        return this.prefix;
    }

    @Override
    public String getNamespaceUri()
    {
        return this.namespaceUri;
    }

    public String getValue()
    {
        return this.value;
    }

    /** A null value is kept as the empty string. */
    public void setValue(String value)
    {
        // The stored value is never null.
        this.value = value == null ? StringUtils2.EMPTY : value;
    }

    @Override
    public String getValueText()
    {
        return this.value;
    }

    /** Attributes made by the document are always specified. */
    public boolean isSpecified()
    {
        return this.specified;
    }

    @Override
    public XmlNode cloneNode(boolean deep)
    {
        // An attribute's only content is its value, so deep makes no difference. The copy keeps
        // its own specified flag, which starts true.
        XmlAttribute copy = new XmlAttribute(this.prefix, this.localName, this.namespaceUri, getOwnerDocument(), true, false);
        copy.value = this.value;
        return copy;
    }

    /** Writes the attribute: its start (prefix, local name, namespace), its value, its end. */
    @Override
    public void writeTo(AbstractPullEventWriter writer)
    {
        writer.handleStart(this.prefix, this.localName, this.namespaceUri);
        writeChildren(writer);
        writer.endDocument();
    }

    @Override
    public void writeChildren(AbstractPullEventWriter writer)
    {
        writer.handleAttributeValue(this.value);
    }
}
