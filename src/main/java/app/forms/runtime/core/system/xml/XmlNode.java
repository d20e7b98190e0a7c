/*
 * Holds the parent and owner-document links shared by every DOM node and implements the tree
 * operations on top of the child ring: insertChild and removeChild keep the ring and the parent
 * pointers consistent and raise notices on the owner document around each change, while
 * getFirstChild, getLastChild and sibling loops read it. Text, language, xml:space and namespace
 * lookups walk up the parent chain, and text collection and name search walk down in document
 * order. Serialization and XPath selection hand the node to a writer or navigator built from it.
 */
package app.forms.runtime.core.system.xml;

import java.util.Iterator;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException;
import app.forms.core.internal.platform.system.io.TextBufferWriter;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.lib.core.system.text.TextBuilder;
import lib.shared.core.runtime.port.system.xml.WriterSettings;
import lib.shared.core.runtime.port.system.xml.XmlWriter;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Base of the DOM node tree. Nodes that hold children are ContentHolders whose value is the last
 * child; each LinkedNode's blockCache points to its next sibling, and the last child's link wraps
 * round to the first, so the first child is always last.blockCache.
 */
public abstract class XmlNode
implements Copyable, TypedIterable
{
    /**
     * The document that created this node; insertChild refuses a child whose owner differs from
     * the parent's document.
     */
    private DocumentImpl ownerDoc;
    /**
     * Parent in the tree, or for an attribute the owning element set by setOwnerElement;
     * getParentNode and getOwnerElement both read this one field.
     */
    private XmlNode parent;
    private ChildNodeList childNodes;
    /**
     * Shared empty child list returned for nodes that cannot hold children.
     */
    private static AuthParams emptyList = new AuthParams();
    /**
     * getXmlSpaceMode maps an xml:space value through indexOf on this index, so "preserve" must
     * stay at position 0 and "default" at position 1.
     */
    private static final StringIndex reservedNames = new StringIndex("preserve",
            "default", "xml", "xmlns", "http://www.w3.org/XML/1998/namespace", "http://www.w3.org/2000/xmlns/");

    XmlNode(DocumentImpl ownerDocument)
    {
        this.ownerDoc = ownerDocument;
    }

    /**
     * Walks this node's parent chain, excluding the node itself; insertChild uses it to refuse
     * inserting an ancestor under one of its descendants.
     */
    private boolean isAncestor(XmlNode node)
    {
        for (XmlNode ancestor = getParentNode(); ancestor != null; ancestor = ancestor.getParentNode())
        {
            if (ancestor == node) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the text of text-kind descendants at any depth, so text nested inside child elements
     * is included in the result.
     */
    private void collectText(TextBuilder[] buffers)
    {
        for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling())
        {
            int type = child.getNodeType();
            // Types 3, 4, 13 and 14 are the text-bearing kinds; their values are appended in
            // document order, depth first.
            if ((type == 3) || (type == 4) || (type == 13) || (type == 14))
            {
                // buffers is a one-slot holder so the buffer can be created lazily and shared
                // across recursion; it stays null when no text is found.
                if (buffers[0] == null) {
                    buffers[0] = new TextBuilder();
                }
                buffers[0].appendString(child.getValueText());
            }
            child.collectText(buffers);
        }
    }

    /**
     * Detaches oldChild from this node's child ring; notify controls both the owner-document
     * notices and the type and read-only checks, so an internal detach with notify false skips all
     * of them.
     */
    private XmlNode removeChild(XmlNode oldChild, boolean notify)
    {
        if (oldChild == null) {
            throw new NullReferenceException();
        }
        DocumentImpl doc;
        // A document is its own owner, so the notice target is this node rather than
        // getOwnerDocument.
        if (getNodeType() == 9) {
            doc = (DocumentImpl)this;
        } else {
            doc = getOwnerDocument();
        }
        // Checked before any notice is sent, so a node belonging to another parent fails without
        // side effects.
        if (oldChild.getParentNode() != this) {
            throw new ArgumentException("The node to be removed is not a child of this node.");
        }
        if (notify) {
            doc.notifyChildInserted(oldChild, oldChild.getParentNode());
        }
        if (notify)
        {
            // Only node types 1, 2, 9 and 11 may lose children on the checked path; any other type
            // raises before the ring changes.
            if ((getNodeType() != 2) && (getNodeType() != 1) && (getNodeType() != 9) && (getNodeType() != 11)) {
                throw new ArgumentException(StringUtils2.format("This {0} node cannot remove its child.", Integer.valueOf(getNodeType())));
            }
            if (isReadOnly()) {
                throw new ArgumentException(StringUtils2.format("This {0} node is read only.", Integer.valueOf(getNodeType())));
            }
        }
        // Children form a circular list: the holder keeps the last child, whose link points to the first.
        ContentHolder holder = (ContentHolder)this;
        // A single child links to itself; removing it leaves the holder empty.
        if ((ReferenceUtil.refEquals(holder.getValue(), holder.getValue().blockCache)) && (ReferenceUtil.refEquals(holder.getValue(), oldChild)))
        {
            holder.setValue(null);
        }
        else
        {
            // Example with children A, B, C (last C, C links to A): removing B starts the walk at
            // C, steps to A and stops because A links to B; A then links to C and the last child
            // stays C.
            LinkedNode removed = (LinkedNode)oldChild;
            LinkedNode previous = holder.getValue();
            LinkedNode first = (LinkedNode)getFirstChild();
            // Walks the ring from the last child until the link before oldChild is found, or the
            // walk returns to the last child without meeting it.
            while ((!ReferenceUtil.refEquals(previous.blockCache, holder.getValue())) && (!ReferenceUtil.refEquals(previous.blockCache, removed))) {
                previous = previous.blockCache;
            }
            // Reaching the last child again without finding oldChild means the ring does not hold
            // it, even though its parent pointer says it should.
            if (!ReferenceUtil.refEquals(previous.blockCache, removed)) {
                throw new ArgumentException();
            }
            // Unlinks oldChild. When oldChild was the last child, its link pointed to the first
            // child, so the node before it becomes the new last child.
            previous.blockCache = removed.blockCache;
            // Example: removing C from A, B, C stops the walk at B and relinks B to A; since C
            // linked to the first child A, B becomes the last child.
            if (removed.blockCache == first) {
                holder.setValue(previous);
            }
            // Clearing the link keeps the removed node from still reaching its old siblings.
            removed.blockCache = null;
        }
        if (notify) {
            doc.notifyRemoved(oldChild, oldChild.getParentNode());
        }
        // The parent is cleared only after the unlink and the removal notice, so the notice still
        // sees the old parent.
        oldChild.parent = null;
        return oldChild;
    }

    /**
     * Clears the attribute collection as well as the child list, and removes each child through
     * the public removeChild, so the usual checks and notices run for every child.
     */
    public void removeAllChildren()
    {
        if (getAttributes() != null) {
            getAttributes().removeAll();
        }
        XmlNode next;
        // The next sibling is read before removal because removeChild clears the child's link.
        for (XmlNode child = getFirstChild(); child != null; child = next) {
            next = child.getNextSibling();
            removeChild(child);
        }
    }

    /**
     * Builds a navigator over this node; selectNodes compiles and runs its XPath through the
     * navigator made here.
     */
    public NodeValue toNodeValue()
    {
        getOwnerDocument();
        return DocumentImpl.createNodeValue(this);
    }

    /** Replaces every child with one text node holding the value (the node's inner text). */
    public void setTextContent(String value)
    {
        // removeAllChildren also clears attributes, so after this call the node holds only the new
        // text child and no attributes.
        removeAllChildren();
        appendChild(getOwnerDocument().createTextNode(value));
    }

    public String getTextContent()
    {
        // The children are written as markup (the inner XML), as a fragment with no declaration.
        TextBufferWriter output = new TextBufferWriter();
        WriterSettings settings = new WriterSettings();
        settings.setOmitXmlDeclaration(true);
        settings.setConformanceLevel(1);
        XmlWriter writer = XmlWriter.create(output, settings);
        writeChildren(new PullEventXmlWriter(writer));
        writer.close();
        return output.getBuffer().toString();
    }

    /**
     * Takes the base URI from the parent through baseUriOf, which by default calls getBaseUri on
     * that parent, so the lookup climbs until a node without a parent returns the empty string.
     */
    public String getBaseUri()
    {
        if (getParentNode() != null) {
            return getParentNode().baseUriOf();
        }
        return StringUtils2.EMPTY;
    }

    /**
     * Null for the base node; collectText and getTextValue read it only from node types 3, 4, 13
     * and 14.
     */
    public String getValueText()
    {
        return null;
    }

    public abstract String getNodeName();

    /**
     * Uses the first attribute whose qualified name is xml:lang on this node, else asks the
     * parent, so the nearest ancestor's declaration wins; with none anywhere the result is the
     * empty string.
     */
    String getLang()
    {
        if (getAttributes() != null) {
            for (int i = 0; i < getAttributes().size(); i++)
            {
                XmlAttribute attribute = getAttributes().getItem(i);
                if ("xml:lang".equals(attribute.getNodeName())) {
                    return attribute.getValueText();
                }
            }
        }
        if (getParentNode() != null) {
            return getParentNode().getLang();
        }
        getOwnerDocument();
        return StringUtils2.EMPTY;
    }

    public String getTextValue()
    {
        int type = getNodeType();
        if ((type == 3) || (type == 4) || (type == 13) || (type == 14)) {
            return getValueText();
        }
        if (getFirstChild() == null) {
            return StringUtils2.EMPTY;
        }
        // A lone child returns its own text directly, skipping the buffer; a lone type 8 child
        // gives empty text.
        if (getFirstChild() == getLastChild())
        {
            if (getFirstChild().getNodeType() != 8) {
                return getFirstChild().getTextValue();
            }
            return StringUtils2.EMPTY;
        }
        // Example: text "x" followed by an element holding text "y" gives "xy"; children with no
        // text kinds anywhere beneath leave the buffer null, so the empty string is returned.
        TextBuilder[] buffers = { null };
        collectText(buffers);
        if (buffers[0] == null) {
            return StringUtils2.EMPTY;
        }
        return buffers[0].toString();
    }

    /**
     * Appends to result every descendant element whose node name equals name, or every descendant
     * element when matchAll is set; the node itself is never added.
     */
    final void collectByName(String name, boolean matchAll, ObjectArrayList result)
    {
        for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == 1)
            {
                if ((matchAll) || (StringUtils2.equalsSafe(child.getNodeName(), name))) {
                    // The child is added and then its own subtree is searched, so results come in
                    // document order. Only type 1 children are added or descended into.
                    result.add(child);
                }
                child.collectByName(name, matchAll, result);
            }
        }
    }

    /**
     * Public insert: runs every structural check and raises notices; a null refChild appends at
     * the end.
     */
    public XmlNode insertBefore(XmlNode newChild, XmlNode refChild)
    {
        return insertChild(newChild, refChild, true, true);
    }

    /**
     * Checked removal with notices; internal callers use the two-argument form to skip them.
     */
    public XmlNode removeChild(XmlNode oldChild)
    {
        return removeChild(oldChild, true);
    }

    public abstract int getNodeType();

    int getXPathNodeType()
    {
        throw new InvalidStateException(StringUtils2.concatAll("Can not get XPath node type from ", ReferenceUtil.classOf(this).toString()));
    }

    /**
     * The holder keeps the last child, so the first child is the link after it. Nodes that are not
     * holders have no children.
     */
    public XmlNode getFirstChild()
    {
        LinkedNode last;
        if ((this instanceof ContentHolder)) {
            last = ((ContentHolder)this).getValue();
        } else {
            last = null;
        }
        if (last != null) {
            // Example: with children A, B, C the holder keeps C and C links to A, so A is
            // returned; a single child links to itself and is both first and last.
            return last.blockCache;
        }
        return null;
    }

    public String getNamespaceUri()
    {
        return StringUtils2.EMPTY;
    }

    /**
     * Collects the xmlns declarations in scope into a new context over the document's symbol
     * table, starting from this element, an attribute's owner element, or otherwise the parent
     * when it is an element.
     */
    final NamespaceContext buildNamespaceContext()
    {
        DocumentImpl doc = (this instanceof DocumentImpl) ? (DocumentImpl)this : getOwnerDocument();
        NamespaceContext context = new NamespaceContext(doc.getSymbolTable());
        SchemaElement element;
        switch (getNodeType())
        {
            case 1:
                if ((this instanceof SchemaElement)) {
                    element = (SchemaElement)this;
                } else {
                    element = null;
                }
                break;
            case 2:
                element = ((XmlAttribute)this).getOwnerElement();
                break;
            default:
                XmlNode parentNode = getParentNode();
                if ((parentNode instanceof SchemaElement)) {
                    element = (SchemaElement)parentNode;
                } else {
                    element = null;
                }
                break;
        }
        // Walks from the nearest element up through element ancestors. A prefix already bound in
        // the context to the same URI is skipped and not declared again.
        while (element != null)
        {
            for (int i = 0; i < element.getAttributes().size(); i++)
            {
                XmlAttribute attribute = element.getAttributes().getItem(i);
                String prefix;
                if ("xmlns".equals(attribute.getPrefix()))
                {
                    if (StringUtils2.equalsSafe(context.getUri(attribute.getLocalName()), attribute.getValueText())) {
                        continue;
                    }
                    prefix = attribute.getLocalName();
                }
                else
                {
                    // Only the bare "xmlns" attribute sets the default namespace, which uses the
                    // empty prefix.
                    if ((!"xmlns".equals(attribute.getNodeName())) || (StringUtils2.equalsSafe(context.getUri(StringUtils2.EMPTY), attribute.getValueText()))) {
                        continue;
                    }
                    prefix = StringUtils2.EMPTY;
                }
                context.declarePrefix(prefix, attribute.getValueText());
            }
            XmlNode elementParent = element.getParentNode();
            if ((elementParent instanceof SchemaElement)) {
                element = (SchemaElement)elementParent;
            } else {
                element = null;
            }
        }
        return context;
    }

    /**
     * The namespace URI that a prefix stands for where this node is: an element's own prefix gives
     * its namespace, otherwise the nearest xmlns declaration on it or an ancestor element; "xml"
     * is always bound. Null when nothing binds the prefix.
     */
    public String getNamespaceUri(String prefix)
    {
        // A null prefix is treated as the empty prefix, which is looked up through the plain xmlns
        // attribute.
        String name = prefix == null ? StringUtils2.EMPTY : prefix;
        if ("xml".equals(name)) {
            return "http://www.w3.org/XML/1998/namespace";
        }
        for (XmlNode node = this; node != null; node = node.getParentNode())
        {
            // Only element nodes are consulted; other nodes are skipped on the way up.
            if (node.getNodeType() != 1) {
                continue;
            }
            // Example: looking up "p" on an element named p:item returns that element's namespace
            // before any xmlns:p attribute is checked, on it or above.
            if (StringUtils2.equalsSafe(node.getPrefix(), name)) {
                return node.getNamespaceUri();
            }
            XmlAttribute declaration = node.getAttributes().getNamedItem(name.length() == 0 ? "xmlns" : "xmlns:" + name);
            if (declaration != null) {
                return declaration.getValueText();
            }
        }
        return null;
    }

    /** True when the node has children and every one is text (text, CDATA or whitespace). */
    public boolean isSimpleContent()
    {
        // An empty node returns false here, and one non-text child anywhere in the list also makes
        // it false.
        if (getFirstChild() == null) {
            return false;
        }
        for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling())
        {
            int type = child.getNodeType();
            if ((type != 3) && (type != 4) && (type != 13) && (type != 14)) {
                return false;
            }
        }
        return true;
    }

    /** True when the node has exactly one child. */
    public boolean hasSingleChild()
    {
        return (getFirstChild() != null) && (getFirstChild() == getLastChild());
    }

    public XmlNodeList getChildNodes()
    {
        // Non-holders share one static empty list; holders create their child list once and reuse
        // it.
        if (!(this instanceof ContentHolder)) {
            return emptyList;
        }
        if (this.childNodes == null) {
            this.childNodes = new ChildNodeList((ContentHolder)this);
        }
        return this.childNodes;
    }

    /**
     * getLang, getXmlSpaceMode and removeAllChildren check for this null before reading
     * attributes.
     */
    public XmlElement getAttributes()
    {
        return null;
    }

    public abstract void writeTo(AbstractPullEventWriter writer);

    /**
     * Stores the owning element in the parent field, so for an attribute the base getParentNode
     * and getOwnerElement return the same element.
     */
    final void setOwnerElement(SchemaElement element)
    {
        this.parent = element;
    }

    /**
     * Appends newChild at the end without the structural checks, still sending notices.
     */
    final XmlNode insertChild(XmlNode newChild, boolean unused)
    {
        return insertChild(newChild, null, false, true);
    }

    int getXmlSpaceMode()
    {
        if (getAttributes() != null) {
            for (int i = 0; i < getAttributes().size(); i++)
            {
                XmlAttribute attribute = getAttributes().getItem(i);
                if ("xml:space".equals(attribute.getNodeName())) {
                    // "preserve" maps to 2, "default" to 1; any other value is inherited
                    switch (reservedNames.indexOf(attribute.getValueText()))
                    {
                        case 0:
                            return 2;
                        case 1:
                            return 1;
                    }
                    // Only the first xml:space attribute is read; a value other than preserve or
                    // default ends the scan and defers to the parent.
                    break;
                }
            }
        }
        // Example: with xml:space="preserve" on a grandparent and nothing nearer, the walk returns
        // 2 from that grandparent.
        if (getParentNode() != null) {
            return getParentNode().getXmlSpaceMode();
        }
        // The document's own mode is the last fallback once no ancestor sets xml:space.
        return getOwnerDocument().getXmlSpaceMode();
    }

    /**
     * Reads the parent field as an element; meaningful for attributes whose owner was set through
     * setOwnerElement.
     */
    final SchemaElement getOwnerElement()
    {
        return (SchemaElement)this.parent;
    }

    public XmlNode getLastChild()
    {
        ContentHolder holder;
        if ((this instanceof ContentHolder)) {
            holder = (ContentHolder)this;
        } else {
            holder = null;
        }
        if (holder == null) {
            return null;
        }
        // The holder's value is the last child itself, so no walk is needed.
        return holder.getValue();
    }

    public XmlNode getNextSibling()
    {
        return null;
    }

    public XmlNode getParentNode()
    {
        return this.parent;
    }

    @Override
    public GenericIterator typedIterator()
    {
        // Iterating a node visits its children through the child list, so non-holders yield
        // nothing.
        return getChildNodes().typedIterator();
    }

    @Override
    public Iterator iterator()
    {
        return typedIterator();
    }

    /**
     * A holder is empty exactly when its last-child value is null, so this matches getFirstChild
     * being null.
     */
    public boolean hasChildNodes()
    {
        return getLastChild() != null;
    }

    public void setTextValue(String value)
    {
        throw new InvalidStateException("This node does not have a value");
    }

    public abstract XmlNode cloneNode(boolean deep);

    /** A deep clone of this node. */
    public Object copy()
    {
        return cloneNode(true);
    }

    public DocumentImpl getOwnerDocument()
    {
        return this.ownerDoc;
    }

    public XmlNode appendChild(XmlNode newChild)
    {
        // A null reference child makes insertChild append, so the new node becomes the last child
        // and links back to the first.
        return insertBefore(newChild, null);
    }

    /**
     * Links newChild into this node's child ring before refChild, or at the end when refChild is
     * null; check enables the validation below, and notify sends the parent-changing notice before
     * any detach and the parent-changed notice after linking.
     */
    final XmlNode insertChild(XmlNode newChild, XmlNode refChild, boolean check, boolean notify)
    {
        // check is false only for internal inserts such as insertChildNoCheck, which skip the
        // type, read-only, owner and cycle checks.
        if (check)
        {
            DocumentImpl doc;
            if (getNodeType() == 9) {
                doc = (DocumentImpl)this;
            } else {
                doc = getOwnerDocument();
            }
            // Only node types 1, 2, 9 and 11 accept children here; type 2 further accepts only
            // types 3 and 5, and type 1 refuses the six types listed below.
            if ((getNodeType() != 1) && (getNodeType() != 2) && (getNodeType() != 9) && (getNodeType() != 11)) {
                throw new InvalidStateException(StringUtils2.format("Node cannot be appended to current node {0}.", Integer.valueOf(getNodeType())));
            }
            int childType;
            switch (getNodeType())
            {
                case 1:
                    switch (newChild.getNodeType())
                    {
                        case 2:
                        case 6:
                        case 9:
                        case 10:
                        case 12:
                        case 17:
                            throw new InvalidStateException("Cannot insert specified type of node as a child of this node.");
                    }
                    break;
                case 2:
                    childType = newChild.getNodeType();
                    if ((childType == 3) || (childType == 5)) {
                        break;
                    }
                    throw new InvalidStateException(StringUtils2.format("Cannot insert specified type of node {0} as a child of this node {1}.", Integer.valueOf(newChild.getNodeType()), Integer.valueOf(getNodeType())));
            }
            if (isReadOnly()) {
                throw new InvalidStateException("The node is readonly.");
            }
            // The owner must be the very same document object; a node made by another document is
            // refused, not taken over.
            if (newChild.getOwnerDocument() != doc) {
                throw new ArgumentException("Can't append a node created by another document.");
            }
            if ((refChild != null) && (refChild.getParentNode() != this)) {
                throw new ArgumentException("The reference node is not a child of this node.");
            }
            // A document keeps at most one element child; re-inserting the current document
            // element is still allowed.
            if ((this == doc) && (doc.getDocumentElement() != null) && ((newChild instanceof SchemaElement)) && (newChild != doc.getDocumentElement())) {
                throw new LocatedSchemaException("multiple document element not allowed.");
            }
            // Inserting a node under itself or under one of its descendants would turn the tree
            // into a cycle.
            if ((newChild == this) || (isAncestor(newChild))) {
                // Example: inserting A under its grandchild G fails, since G's parent chain
                // reaches A.
                throw new ArgumentException("Cannot insert a node or any ancestor of that node as a child of itself.");
            }
        }
        // Inserting a node before itself changes nothing and returns it.
        if (newChild == refChild) {
            return newChild;
        }
        ContentHolder holder = (ContentHolder)this;
        DocumentImpl doc = getNodeType() == 9 ? (DocumentImpl)this : getOwnerDocument();
        if (notify) {
            // This notice is sent before newChild is detached from any old parent, while its
            // parent pointer still names the old one.
            doc.notifyParentChangedNode(newChild, this);
        }
        // A node that already has a parent is detached first; with check set, that detach runs the
        // parent's own checks and notices.
        if (newChild.getParentNode() != null) {
            newChild.getParentNode().removeChild(newChild, check);
        }
        // Type 11 is a fragment: its children move one at a time, each in front of refChild, so
        // their order is kept. The loop ends when the fragment is empty, and the first moved node
        // is returned, or null for an empty fragment.
        if (newChild.getNodeType() == 11)
        {
            XmlNode firstInserted;
            // Each insertBefore detaches the moved child from the fragment, so getFirstChild
            // eventually returns null and the loop stops; these inner inserts always run checked
            // and with notices, whatever check was here.
            for (firstInserted = null; newChild.getFirstChild() != null;)
            {
                XmlNode inserted = insertBefore(newChild.getFirstChild(), refChild);
                if (firstInserted == null) {
                    firstInserted = inserted;
                }
            }
            return firstInserted;
        }
        LinkedNode newNode = (LinkedNode)newChild;
        ((XmlNode)newNode).parent = this;
        LinkedNode next = null;
        if (refChild == null)
        {
            // Appending to a non-empty list: the old last child links to the new node, which
            // becomes the last, and the new node's link is set to the first child to close the
            // ring.
            if (holder.getValue() != null)
            {
                // The first child is read before the last child changes, since getFirstChild
                // derives it from the last child's link.
                next = (LinkedNode)getFirstChild();
                holder.getValue().blockCache = newNode;
                holder.setValue(newNode);
            }
            else
            {
                // Appending to an empty list: the swap sets newNode.blockCache to newNode itself,
                // so a single child forms a ring of one.
                holder.setValue(newNode);
                LinkedNode last = holder.getValue();
                next = newNode;
                newNode = last;
            }
        }
        else
        {
            // With no previous sibling, refChild is the first child, so the last child's link is
            // the one moved onto the new node.
            XmlNode previousSibling = refChild.getPreviousSibling();
            // Because newChild was already detached, getPreviousSibling sees the ring without it.
            // Example: with A, B, C (last C), inserting X before A finds no previous sibling, so C
            // links to X, X links to A, and X becomes first while C stays last.
            LinkedNode previous;
            if ((previousSibling instanceof LinkedNode)) {
                previous = (LinkedNode)previousSibling;
            } else {
                previous = null;
            }
            (previous == null ? holder.getValue() : previous).blockCache = newNode;
            if ((refChild instanceof LinkedNode)) {
                next = (LinkedNode)refChild;
            }
        }
        // Closes the new node's link: refChild when inserting before it, the old first child when
        // appending, or itself when it is the only child.
        newNode.blockCache = next;
        // Type 5 is an entity reference; it is expanded once it is linked into the tree.
        if (newChild.getNodeType() == 5) {
            ((EntityReference)newChild).expandChildren();
        }
        if (notify) {
            // Sent after linking, with the new parent now set on newChild.
            doc.notifyParentChanged(newChild, newChild.getParentNode());
        }
        return newChild;
    }

    /**
     * Compiles xpath against a navigator over this node, applies the namespace context when one is
     * given, and returns the DOM nodes behind the selected items as a new list.
     */
    public XmlNodeList selectNodes(String xpath, NamespaceContext namespaces)
    {
        NodeValue navigator = toNodeValue();
        XmlDocumentFactory expression = navigator.compile(xpath);
        if (namespaces != null) {
            expression.accept(namespaces);
        }
        ItemIterable items = navigator.select(expression);
        // The selected navigators are read in document order and their DOM nodes listed.
        ObjectArrayList nodes = new ObjectArrayList();
        while (items.moveNext()) {
            nodes.add(((NodeSetProvider)items.getCurrent()).getNodeSet());
        }
        return new NodeListWrapper2(nodes);
    }

    public String getPrefix()
    {
        return StringUtils2.EMPTY;
    }

    public abstract String getLocalName();

    public XmlNode getPreviousSibling()
    {
        return null;
    }

    public abstract void writeChildren(AbstractPullEventWriter writer);

    /**
     * Any node inside a type 5 or type 6 ancestor is read-only. Attributes are checked through
     * their owning element, not their parent.
     */
    public boolean isReadOnly()
    {
        // Example: a text node inside an element inside a type 5 node climbs from the text to the
        // element, then reaches type 5 and returns true; a node with no such ancestor runs out of
        // parents and returns false.
        XmlNode node = this;
        do
        {
            switch (node.getNodeType())
            {
                case 2:
                    node = ((XmlAttribute)node).getOwnerElement();
                    break;
                case 5:
                case 6:
                    return true;
                default:
                    node = node.getParentNode();
                    break;
            }
        } while (node != null);
        return false;
    }

    /**
     * The hook getBaseUri calls on the parent; by default it answers with that node's own
     * getBaseUri, which keeps climbing.
     */
    String baseUriOf()
    {
        return getBaseUri();
    }

    /**
     * The empty child list shared by all non-holder nodes: count 0, null for any index, and an
     * iterator whose next throws NoSuchElementException.
     */
    static final class AuthParams
    extends XmlNodeList
    {
        /**
         * One empty iterator is shared by every use of the empty list.
         */
        private static GenericIterator emptyIterator = new GenericIterator()
        {
            public boolean hasNext()
            {
                return false;
            }

            public Object next()
            {
                throw new java.util.NoSuchElementException();
            }
        };

        /**
         * Private so only the single shared instance in XmlNode is made.
         */
        private AuthParams()
        {
        }

        @Override
        public final GenericIterator typedIterator()
        {
            return emptyIterator;
        }

        @Override
        public final GenericIterator iterator()
        {
            return typedIterator();
        }

        @Override
        public final int getCount()
        {
            return 0;
        }

        @Override
        public final XmlNode getItemAt(int index)
        {
            return null;
        }
    }
}
