package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

/**
 * An attribute of an element (XmlAttribute): prefix, local name and namespace URI, a value held
 * as child text and entity-reference nodes, and the element that owns it (kept in the node's
 * parent link, while getParentNode gives null as for every attribute).
 */
public class NamespaceNode extends XmlNode implements IteratorHolder {
    private final String prefix;
    private final String localName;
    private final String namespaceUri;
    private NavigableNode lastChild;
    /** True when the value came from a DTD default rather than from the document. */
    boolean isDefault;

    /**
     * With checkNamespace, a namespace declaration ("xmlns" or "xmlns:p") must be in the xmlns
     * namespace and the "xml" prefix in the XML namespace; without atomizedNames the names are
     * checked and put into the document's name table.
     */
    NamespaceNode(String prefix, String localName, String namespaceUri, RawFilter doc,
            boolean atomizedNames, boolean checkNamespace) {
        super(doc);
        // Nulls are replaced by empty strings only here; with atomizedNames, the names are used
        // exactly as given.
        if (!atomizedNames) {
            prefix = prefix == null ? StringUtils2.EMPTY : prefix;
            namespaceUri = namespaceUri == null ? StringUtils2.EMPTY : namespaceUri;
        }
        if (checkNamespace) {
            // Both xmlns:p and an unprefixed xmlns attribute are declarations and must use the
            // xmlns namespace URI.
            if ("xmlns".equals(prefix) || ("".equals(prefix) && "xmlns".equals(localName))) {
                if (!"http://www.w3.org/2000/xmlns/".equals(namespaceUri)) {
                    throw new ArgumentOutOfRangeException("Invalid attribute namespace for namespace declaration.");
                }
            } else if ("xml".equals(prefix) && !"http://www.w3.org/XML/1998/namespace".equals(namespaceUri)) {
                throw new ArgumentOutOfRangeException("Invalid attribute namespace for namespace declaration.");
            }
        }
        if (!atomizedNames) {
            // The prefix is validated only when it is not empty; the local name is always
            // validated.
            if (prefix.length() > 0 && !XmlChars.isName(prefix)) {
                throw new ArgumentOutOfRangeException("Invalid attribute prefix.");
            }
            if (!XmlChars.isName(localName)) {
                throw new ArgumentOutOfRangeException("Invalid attribute local name.");
            }
            TextTransform names = doc.getNamespaceContext();
            prefix = names.normalize(prefix);
            localName = names.normalize(localName);
            namespaceUri = names.normalize(namespaceUri);
        }
        this.prefix = prefix;
        this.localName = localName;
        this.namespaceUri = namespaceUri;
    }

    @Override
    public NavigableNode getIterator() {
        return lastChild;
    }

    @Override
    public void setIterator(NavigableNode value) {
        lastChild = value;
    }

    /** The element this attribute is set on, or null. */
    public ElementNode getOwnerElement() {
        return getParentElement();
    }

    @Override
    public XmlNode getParentNode() {
        // This node reports no parent, as a DOM attribute does; its owner is reached through
        // getOwnerElement.
        return null;
    }

    /** False when the value is a DTD default. */
    public boolean isSpecified() {
        return !isDefault;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getLocalName() {
        return localName;
    }

    @Override
    public String getNamespaceURI() {
        return namespaceUri;
    }

    @Override
    public String getName() {
        return prefix.length() == 0 ? localName : StringUtils2.concat(prefix, ":", localName);
    }

    @Override
    public int getNodeType() {
        return 2;
    }

    @Override
    int getNodeKindCode() {
        // XPath attribute node
        return 2;
    }

    /** The value: the text of the child nodes. */
    @Override
    public String getNodeValue() {
        return getTextContent();
    }

    @Override
    String getText() {
        return getNodeValue();
    }

    /** Replaces the children by one text node holding value. */
    @Override
    public void setNodeValue(String value) {
        // The check runs before the children are removed, so a read-only node is left unchanged.
        if (isReadOnly()) {
            throw new ArgumentOutOfRangeException("Attempt to modify a read-only node.");
        }
        removeAllChildren();
        // Even an empty value leaves one text node child.
        appendChildUnchecked(getOwnerDocument().createTextNode(value), false);
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // The value is always copied, whatever deep says.
        NamespaceNode clone = new NamespaceNode(prefix, localName, namespaceUri, getOwnerDocument(), true, false);
        for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
            clone.appendChildUnchecked(child.cloneNode(true), false);
        }
        return clone;
    }

    @Override
    public void accept(XmlWriter writer) {
        writer.openStartElement(prefix, localName, namespaceUri);
        for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
            child.accept(writer);
        }
        writer.writeEndTag();
    }
}
