package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.InvalidOperationException;

/**
 * An element (XmlElement): prefix, local name and namespace URI, its attributes in document
 * order, its child nodes, and whether it is written as an empty tag ("<a/>").
 */
public class ElementNode extends NavigableNode implements IteratorHolder {
    private final String prefix;
    private final String localName;
    private final String namespaceUri;
    private final EmfPlusIntArrayCodec attributes = new EmfPlusIntArrayCodec();
    private NavigableNode lastChild;
    private boolean empty;

    /** Without atomizedNames the names are checked and put into the document's name table. */
    ElementNode(String prefix, String localName, String namespaceUri, RawFilter doc, boolean atomizedNames) {
        super(doc);
        if (!atomizedNames) {
            // Null prefix and namespace become "", so an unprefixed, unqualified element has
            // prefix "" and URI "".
            prefix = prefix == null ? StringUtils2.EMPTY : prefix;
            namespaceUri = namespaceUri == null ? StringUtils2.EMPTY : namespaceUri;
            // An empty prefix is allowed, but a non-empty one must be a valid name.
            if (prefix.length() > 0 && !XmlChars.isName(prefix)) {
                throw new ArgumentOutOfRangeException("Invalid element prefix.");
            }
            if (!XmlChars.isName(localName)) {
                throw new ArgumentOutOfRangeException("Invalid element local name.");
            }
            // Names are put into the document's name table, so equal names share one string.
            TextTransform names = doc.getNamespaceContext();
            prefix = names.normalize(prefix);
            localName = names.normalize(localName);
            namespaceUri = names.normalize(namespaceUri);
        }
        this.prefix = prefix;
        this.localName = localName;
        this.namespaceUri = namespaceUri;
        // A new element has no content, so it starts as an empty tag.
        this.empty = true;
    }

    @Override
    public NavigableNode getIterator() {
        return lastChild;
    }

    @Override
    public void setIterator(NavigableNode value) {
        lastChild = value;
        // Once it holds a child the element is no longer an empty tag.
        if (value != null) {
            empty = false;
        }
    }

    @Override
    public EmfPlusIntArrayCodec getAttributes() {
        return attributes;
    }

    /** True when some attribute declares a namespace ("xmlns" or "xmlns:p"). */
    final boolean hasNamespaceDecls() {
        for (XmlNode attr : attributes) {
            // Covers both the default declaration ("xmlns") and prefixed ones ("xmlns:p").
            if ("xmlns".equals(attr.getPrefix()) || "xmlns".equals(attr.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets attr on this element, in place of an attribute of the same local name and namespace;
     * gives the attribute replaced, or null.
     */
    public NamespaceNode setAttributeNode(NamespaceNode attr) {
        // An attribute may be set again on the element that owns it, but not on a different
        // element.
        if (attr.getOwnerElement() != null && attr.getOwnerElement() != this) {
            throw new InvalidOperationException("This attribute is already set to another element.");
        }
        NamespaceNode replaced = null;
        ArrayList<XmlNode> kept = new ArrayList<XmlNode>();
        for (XmlNode each : attributes) {
            // Only the first attribute with the same local name and namespace is replaced. The new
            // one takes its position in the list.
            if (replaced == null && each != attr
                    && StringUtils2.equalsSafe(each.getLocalName(), attr.getLocalName())
                    && StringUtils2.equalsSafe(each.getNamespaceURI(), attr.getNamespaceURI())) {
                replaced = (NamespaceNode) each;
                kept.add(attr);
            } else if (each != attr) {
                kept.add(each);
            }
        }
        if (replaced == null) {
            // With nothing replaced, the new attribute goes last.
            kept.add(attr);
        } else {
            // The replaced attribute is detached, so it can be set on another element afterwards.
            replaced.setParentElement(null);
        }
        attributes.clear();
        for (XmlNode each : kept) {
            attributes.add(each);
        }
        attr.setParentElement(this);
        return replaced;
    }

    /** Whether the element is written as an empty tag; setting true drops its children. */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean value) {
        if (value) {
            // Always removes the current first child, because removing one changes which child
            // comes next.
            for (XmlNode child = getFirstChild(); child != null; child = getFirstChild()) {
                removeChild(child);
            }
        }
        // setEmpty(false) on an element with no children makes it write as "<a></a>".
        empty = value;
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
        return 1;
    }

    @Override
    int getNodeKindCode() {
        // XPath element node
        return 1;
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // The names are already in the table, so the checks are skipped.
        ElementNode clone = new ElementNode(prefix, localName, namespaceUri, getOwnerDocument(), true);
        for (XmlNode attr : attributes) {
            // Attributes are always copied deeply, even for a shallow clone.
            clone.setAttributeNode((NamespaceNode) attr.cloneNode(true));
        }
        if (deep) {
            for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
                clone.appendChildUnchecked(child.cloneNode(true), false);
            }
        }
        // Set last, so the clone keeps the source's tag form whatever appending children did to
        // it.
        clone.empty = empty;
        return clone;
    }

    @Override
    public void accept(XmlWriter writer) {
        writer.writeStartElementNs(prefix, localName, namespaceUri);
        for (XmlNode attr : attributes) {
            attr.accept(writer);
        }
        // The empty form ends with the short "/>", and children are not written.
        if (empty) {
            writer.writeEndElement();
        } else {
            for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
                child.accept(writer);
            }
            writer.writeFullEndElement();
        }
    }
}
