package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An XPath navigator over a document tree (RawFilter and its nodes): it stands on one node, or on
 * a namespace node of an element, and moves as AbstractNodeCursor says (descend = first child,
 * moveToNext = parent, moveToNextNode = next sibling, hasAttributes = first attribute, ...).
 * Document type and XML declaration nodes are not seen; the content of an entity reference is
 * seen in its place. Namespace nodes are the xmlns attributes in scope, innermost first, then the
 * implicit "xml" namespace.
 */
final class DocumentNavigator extends AbstractNodeCursor implements ExpressionProvider {
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";
    private static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

    /**
     * While on a namespace node, node stays on the owning element, and namespaceIndex selects the
     * entry.
     */
    private XmlNode node;
    /** The namespace declarations in scope of the element (prefix, uri pairs), while on a namespace. */
    private ArrayList<String[]> namespaces;
    /**
     * -1 means not on a namespace node; 0 or more indexes into namespaces.
     */
    private int namespaceIndex = -1;

    DocumentNavigator(XmlNode node) {
        this.node = node;
    }

    /** The DOM node stood on (the element, while on one of its namespace nodes). */
    @Override
    public XmlNode getExpression() {
        return node;
    }

    private DocumentNavigator(DocumentNavigator other) {
        this.node = other.node;
        // The namespaces list is shared, not copied. The code here never changes a list after
        // moveToChild stores it, so copies cannot disturb each other.
        this.namespaces = other.namespaces;
        this.namespaceIndex = other.namespaceIndex;
    }

    private boolean onNamespace() {
        return namespaceIndex >= 0;
    }

    private static boolean isHidden(XmlNode n) {
        int type = n.getNodeType();
        // Types 10 and 17 are the document type and XML declaration nodes that XPath must not see.
        return type == 10 || type == 17;
    }

    /** The first child as XPath sees it, or null. */
    private static XmlNode firstChild(XmlNode n) {
        XmlNode child = n.getFirstChild();
        if (child == null) {
            return null;
        }
        if (isHidden(child)) {
            return nextSibling(child);
        }
        // A type-5 node (entity reference) is replaced by its first visible child. If it has no
        // such child, the next sibling after it is used instead.
        if (child.getNodeType() == 5) {
            XmlNode inner = firstChild(child);
            return inner != null ? inner : nextSibling(child);
        }
        return child;
    }

    /** The next sibling as XPath sees it, or null; the end of an entity's content continues after the reference. */
    private static XmlNode nextSibling(XmlNode n) {
        XmlNode next = n.getNextSibling();
        if (next == null) {
            XmlNode parent = n.getParentNode();
            // Running off the end of an entity reference's children continues after the reference
            // itself.
            return parent != null && parent.getNodeType() == 5 ? nextSibling(parent) : null;
        }
        if (isHidden(next)) {
            return nextSibling(next);
        }
        if (next.getNodeType() == 5) {
            XmlNode inner = firstChild(next);
            return inner != null ? inner : nextSibling(next);
        }
        return next;
    }

    private static XmlNode parentOf(XmlNode n) {
        XmlNode parent = n.getParentNode();
        // Entity references are transparent on the way up too, so the parent is the nearest node
        // that is not one.
        while (parent != null && parent.getNodeType() == 5) {
            parent = parent.getParentNode();
        }
        return parent;
    }

    @Override
    public int getNodeType() {
        if (onNamespace()) {
            return 3;
        }
        // DOM node types map to XPath node types. Document and fragment both report as root, and
        // any type not listed reports as text (4).
        switch (node.getNodeType()) {
            case 9:
            case 11:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 7:
                return 7;
            case 8:
                return 8;
            case 13:
                return 6;
            case 14:
                return 5;
            default:
                // Every type not named above, text included, reports 4.
                return 4;
        }
    }

    @Override
    public String getLocalName() {
        if (onNamespace()) {
            return namespaces.get(namespaceIndex)[0];
        }
        int type = getNodeType();
        // Only elements, attributes and processing instructions have a name; other nodes give "".
        return type == 1 || type == 2 || type == 7 ? node.getLocalName() : StringUtils2.EMPTY;
    }

    @Override
    public String getName() {
        if (onNamespace()) {
            return namespaces.get(namespaceIndex)[0];
        }
        int type = getNodeType();
        return type == 1 || type == 2 || type == 7 ? node.getName() : StringUtils2.EMPTY;
    }

    @Override
    public String getNamespaceUri() {
        return onNamespace() ? StringUtils2.EMPTY : node.getNamespaceURI();
    }

    /** The string value: the namespace URI, the text of an element or document, or the node's own value. */
    @Override
    public String getValue() {
        if (onNamespace()) {
            return namespaces.get(namespaceIndex)[1];
        }
        switch (node.getNodeType()) {
            case 1:
            case 9:
            case 11:
                // Elements, documents and fragments give all their descendant text; other nodes
                // give their own value, with null turned into "".
                return node.getTextContent();
            default:
                String value = node.getNodeValue();
                return value == null ? StringUtils2.EMPTY : value;
        }
    }

    @Override
    public boolean descend() {
        // Namespace and attribute nodes have no children or siblings on the XPath axes.
        if (onNamespace() || node.getNodeType() == 2) {
            return false;
        }
        XmlNode child = firstChild(node);
        if (child == null) {
            return false;
        }
        node = child;
        return true;
    }

    @Override
    public boolean moveToNextNode() {
        if (onNamespace() || node.getNodeType() == 2) {
            return false;
        }
        XmlNode next = nextSibling(node);
        if (next == null) {
            return false;
        }
        node = next;
        return true;
    }

    @Override
    public boolean moveToNext() {
        if (onNamespace()) {
            // From a namespace node the parent is the element itself, which node already holds.
            namespaceIndex = -1;
            namespaces = null;
            return true;
        }
        // An attribute's parent is its owner element, not its DOM parent.
        XmlNode parent = node.getNodeType() == 2 ? ((NamespaceNode) node).getOwnerElement() : parentOf(node);
        if (parent == null) {
            return false;
        }
        node = parent;
        return true;
    }

    private static boolean isNamespaceDecl(XmlNode attr) {
        return XMLNS_URI.equals(attr.getNamespaceURI());
    }

    @Override
    public boolean hasAttributes() {
        if (onNamespace() || node.getNodeType() != 1) {
            return false;
        }
        EmfPlusIntArrayCodec attrs = node.getAttributes();
        for (int i = 0; i < attrs.size(); i++) {
            // xmlns declarations appear as namespace nodes, not attributes, so they are skipped
            // here and in moveToNextAttribute.
            if (!isNamespaceDecl(attrs.item(i))) {
                node = attrs.item(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean moveToNextAttribute() {
        if (onNamespace() || node.getNodeType() != 2) {
            return false;
        }
        ElementNode owner = ((NamespaceNode) node).getOwnerElement();
        if (owner == null) {
            return false;
        }
        EmfPlusIntArrayCodec attrs = owner.getAttributes();
        // This walks the owner's attributes until it passes the current one, then takes the next
        // that is not a declaration.
        boolean passed = false;
        for (int i = 0; i < attrs.size(); i++) {
            XmlNode attr = attrs.item(i);
            if (passed && !isNamespaceDecl(attr)) {
                node = attr;
                return true;
            }
            if (attr == node) {
                passed = true;
            }
        }
        return false;
    }

    /**
     * The namespaces in scope of element, innermost declaration first; a prefix declared again
     * further out is left out, and so is an undeclared default namespace (xmlns=""). scope 2
     * (local) keeps only the element's own declarations; scope 0 (all) adds the "xml" prefix.
     */
    private static ArrayList<String[]> namespacesInScope(XmlNode element, int scope) {
        ArrayList<String[]> found = new ArrayList<String[]>();
        ArrayList<String> seen = new ArrayList<String>();
        for (XmlNode e = element; e != null && e.getNodeType() == 1; e = parentOf(e)) {
            EmfPlusIntArrayCodec attrs = e.getAttributes();
            for (int i = 0; i < attrs.size(); i++) {
                XmlNode attr = attrs.item(i);
                if (!isNamespaceDecl(attr)) {
                    continue;
                }
                String prefix = "xmlns".equals(attr.getName()) ? StringUtils2.EMPTY : attr.getLocalName();
                // The first declaration seen for a prefix wins, since scanning goes from innermost
                // outwards. Example: outer xmlns:p="a" and inner xmlns:p="b" give only p→b.
                if (seen.contains(prefix)) {
                    continue;
                }
                seen.add(prefix);
                String uri = attr.getNodeValue();
                // An undeclaration (xmlns="") is still marked as seen, so it hides outer default
                // declarations, but it adds no node.
                if (uri != null && uri.length() > 0) {
                    found.add(new String[] { prefix, uri });
                }
            }
            // Local scope stops after the element's own attributes.
            if (scope == 2) {
                return found;
            }
        }
        if (scope == 0) {
            found.add(new String[] { "xml", XML_URI });
        }
        return found;
    }

    @Override
    public boolean moveToChild(int scope) {
        if (onNamespace() || node.getNodeType() != 1) {
            return false;
        }
        ArrayList<String[]> list = namespacesInScope(node, scope);
        // With no namespaces in scope the navigator stays on the element.
        if (list.isEmpty()) {
            return false;
        }
        namespaces = list;
        namespaceIndex = 0;
        return true;
    }

    @Override
    public boolean moveToNamespace(int scope) {
        // Only moves within the list made by moveToChild. At the last entry it returns false and
        // stays put.
        if (!onNamespace() || namespaceIndex + 1 >= namespaces.size()) {
            return false;
        }
        namespaceIndex++;
        return true;
    }

    @Override
    public boolean isSameNode(AbstractNodeCursor other) {
        if (!(other instanceof DocumentNavigator)) {
            return false;
        }
        DocumentNavigator that = (DocumentNavigator) other;
        if (that.node != node || that.onNamespace() != onNamespace()) {
            return false;
        }
        // Two namespace nodes of the same element are the same node only when their prefixes
        // match.
        return !onNamespace() || StringUtils2.equalsSafe(getLocalName(), that.getLocalName());
    }

    @Override
    public boolean moveToNode(AbstractNodeCursor other) {
        if (!(other instanceof DocumentNavigator)) {
            return false;
        }
        DocumentNavigator that = (DocumentNavigator) other;
        // Refuses to jump between documents; this navigator is left unchanged then.
        if (documentOf(that.node) != documentOf(node)) {
            return false;
        }
        node = that.node;
        namespaces = that.namespaces;
        namespaceIndex = that.namespaceIndex;
        return true;
    }

    private static XmlNode documentOf(XmlNode n) {
        // A document is its own owner; every other node reports its owner document.
        return n instanceof RawFilter ? n : n.getOwnerDocument();
    }

    /** Moves to the element whose ID attribute has the value id (MoveToId). */
    @Override
    public boolean moveToPrefix(String id) {
        RawFilter doc = (RawFilter) documentOf(node);
        ElementNode element = doc == null ? null : doc.getElementById(id);
        if (element == null) {
            return false;
        }
        node = element;
        // An ID jump always leaves namespace mode.
        namespaces = null;
        namespaceIndex = -1;
        return true;
    }

    @Override
    public AbstractNodeCursor copy() {
        return new DocumentNavigator(this);
    }
}
