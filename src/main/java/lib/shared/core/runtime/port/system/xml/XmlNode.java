/*
 * Base of a DOM-like node tree in which each node knows its owning document and its parent. A node
 * that can hold children implements IteratorHolder, which stores only the last child. Children are
 * chained in a circle through each NavigableNode's prev field: prev leads to the next sibling, and
 * from the last child to the first. insertNode and removeChildNode are the only code that relinks
 * this circle. insertBefore, appendChild and removeChild call them with validation and document
 * notifications on, while appendChildUnchecked skips validation. Lookups for namespaces, xml:space
 * and xml:lang walk upward, and text collection walks downward.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.NullReferenceException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.ValueSupplier;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.core.internal.platform.system.io.TextBufferWriter;
import app.forms.lib.core.system.text.TextBuilder;

public abstract class XmlNode implements
                                                  SeekableIterable, ValueSupplier
{
    /**
     * The one child list shared by every node that is not an IteratorHolder, returned by
     * getConversionSettings.
     */
    private static AuthParams emptySettings;

    static
    {
        emptySettings = new AuthParams();
    }

    /**
     * Positions matter: 0 and 1 are read by getSpacePreserveMode and 2 and 3 by
     * lookupNamespaceURI, so reordering changes those results.
     */
    private final static StringIndex XML_RESERVED = new StringIndex(
        "preserve",
        "default",
        "xml",
        "xmlns",
        "http://www.w3.org/XML/1998/namespace",
        "http://www.w3.org/2000/xmlns/"
    );

    /**
     * Writes this node to the writer; toXmlString relies on it.
     */
    public abstract void accept(XmlWriter paramXmlWriter);

    private RawFilter ownerDocument;

    private XmlNode parent;

    /**
     * Created on first use by getConversionSettings, and only for IteratorHolder nodes.
     */
    private IteratorSettings childList;

    XmlNode(RawFilter paramDocument)
    {
        ownerDocument = paramDocument;
    }

    final XmlNode appendChildUnchecked(XmlNode paramNode,
                                                  boolean paramBoolean)
    {
        // Only the shown arguments are passed: validation is skipped and change notifications are
        // sent, whatever the boolean argument says.
        return insertNode(paramNode, null, false, true);
    }

    private XmlNode removeChildNode(XmlNode paramNode,
                                               boolean paramBoolean)
    {
        if (paramNode == null)
        {
            throw new NullReferenceException();
        }
        RawFilter localDocument;
        // Notifications go to the node itself when it is type 9, and otherwise to its owning
        // document.
        if (getNodeType() == 9)
        {
            localDocument = (RawFilter) this;
        }
        else
        {
            localDocument = getOwnerDocument();
        }
        // Also rejects a node with no parent, since null is never this node.
        if (paramNode.getParentNode() != this)
        {
            throw new ArgumentOutOfRangeException(
                "The node to be removed is not a child of this node.");
        }
        // Notification and the type and read-only checks run only for public removals.
        if (paramBoolean)
        {
            localDocument.notifyNodeRemoved(paramNode,
                paramNode.getParentNode());
        }
        if (paramBoolean)
        {
            if ((getNodeType() != 2) &&
                (getNodeType() != 1) &&
                (getNodeType() != 9) &&
                (getNodeType() != 11))
            {
                throw new ArgumentOutOfRangeException(
                    StringUtils2.format(
                        "This {0} node cannot remove its child.",
                        Integer.valueOf(getNodeType())));
            }
            if (isReadOnly())
            {
                throw new ArgumentOutOfRangeException(
                    StringUtils2.format("This {0} node is read only.",
                    Integer.valueOf(getNodeType())));
            }
        }
        // Children form a circular list held by its last node; the last node's link leads to the first child.
        IteratorHolder localIteratorHolder = (IteratorHolder) this;
        // The list holds only this node when the last child links to itself; removing it leaves
        // the parent with no children.
        if ((ByteStream.isSameReference(localIteratorHolder.getIterator(),
            localIteratorHolder.getIterator().prev)) &&
            (ByteStream.isSameReference(localIteratorHolder.getIterator(),
                paramNode)))
        {
            localIteratorHolder.setIterator(null);
        }
        else
        {
            NavigableNode localNavigableNode1 = (NavigableNode) paramNode;
            NavigableNode localNavigableNode2 = localIteratorHolder.getIterator();
            // Captured before any relinking, since getFirstChild reads through the last child's
            // link.
            NavigableNode localNavigableNode3 = (NavigableNode) getFirstChild();
            // Example with children A, B, C (last C, links C to A, A to B, B to C). Removing B
            // stops the walk at A, so A's link becomes C. Removing C stops at B, B's link becomes
            // A, and B becomes the last child. Removing A stops at C at once, and C's link becomes
            // B.
            while ((!ByteStream.isSameReference(localNavigableNode2.prev,
                localIteratorHolder.getIterator())) &&
                (!ByteStream.isSameReference(localNavigableNode2.prev,
                    localNavigableNode1)))
            {
                localNavigableNode2 = localNavigableNode2.prev;
            }
            if (!ByteStream.isSameReference(localNavigableNode2.prev,
                localNavigableNode1))
            {
                // Reached when the node is not found anywhere in the circle, although its parent
                // pointer named this node.
                throw new ArgumentOutOfRangeException();
            }
            // Unlinks the node by making its predecessor skip over it; the loop above stops at
            // that predecessor, or at the last child when the circle has been walked once without
            // a match.
            localNavigableNode2.prev = localNavigableNode1.prev;
            // When the removed node was the last child (its link led to the first child), its
            // predecessor becomes the new last child.
            if (localNavigableNode1.prev == localNavigableNode3)
            {
                localIteratorHolder.setIterator(localNavigableNode2);
            }
            // Cleared so the removed node keeps no link into this node's circle.
            localNavigableNode1.prev = null;
        }
        // Runs after the node is unlinked but before its parent pointer is cleared, so
        // getParentNode still reports this node.
        if (paramBoolean)
        {
            localDocument.notifyNodeInserted(paramNode,
                paramNode.getParentNode());
        }
        // Cleared last, because the notification above reads the parent.
        paramNode.parent = null;
        return paramNode;
    }

    private void collectText(TextBuilder[] paramArrayOfStringBuilder)
    {
        for (XmlNode localNode = getFirstChild();
             localNode != null; localNode = localNode.getNextSibling())
        {
            // Only types 3, 4, 13 and 14 contribute their node value.
            int i = localNode.getNodeType();
            if ((i == 3) || (i == 4) || (i == 13) || (i == 14))
            {
                // The builder is created lazily; a null slot after the walk means no text was
                // found.
                if (paramArrayOfStringBuilder[0] == null)
                {
                    paramArrayOfStringBuilder[0] = new TextBuilder();
                }
                paramArrayOfStringBuilder[0].appendString(localNode.getNodeValue());
            }
            // Recurses into every child, not only the text kinds, so text from nested descendants
            // is appended in document order.
            localNode.collectText(paramArrayOfStringBuilder);
        }
    }

    private boolean hasAncestor(XmlNode paramNode)
    {
        // Starts at the parent, so a node is not its own ancestor; insertNode tests paramNode ==
        // this separately.
        XmlNode localNode = getParentNode();
        while (localNode != null)
        {
            if (localNode == paramNode)
            {
                return true;
            }
            localNode = localNode.getParentNode();
        }
        return false;
    }

    /**
     * Returns 2 for "preserve", 1 for "default"; any other xml:space value stops the search on
     * this node and falls back to the ancestors, then to the owning document.
     */
    int getSpacePreserveMode()
    {
        // getAttributes is null in this base class, so nodes without attributes go straight to the
        // parent.
        if (getAttributes() != null)
        {
            for (int j = 0; j < getAttributes().size(); j++)
            {
                NamespaceNode localAttribute = (NamespaceNode) getAttributes().item(
                    j);
                if ("xml:space".equals(localAttribute.getName()))
                {
                    switch (XML_RESERVED.indexOf(localAttribute.getNodeValue()))
                    {
                        case 0:
                            return 2;

                        case 1:
                            return 1;
                    }
                    break;
                }
            }
        }
        if (getParentNode() != null)
        {
            return getParentNode().getSpacePreserveMode();
        }
        // A node with no parent ends the search at its owning document.
        return getOwnerDocument().getSpacePreserveMode();
    }

    public abstract XmlNode cloneNode(boolean paramBoolean);

    /** A deep copy of this node (cloneNode(true)). */
    @Override
    public Object deepClone()
    {
        return cloneNode(true);
    }

    final XmlNode insertNode(XmlNode paramNode,
                                        XmlNode paramNode2, boolean paramBoolean1,
                                        boolean paramBoolean2)
    {
        // Validation runs only for public insertions; the unchecked append skips these checks.
        if (paramBoolean1)
        {
            RawFilter localDocument;
            if (getNodeType() == 9)
            {
                localDocument = (RawFilter) this;
            }
            else
            {
                localDocument = getOwnerDocument();
            }
            // Only parents of types 1, 2, 9 and 11 accept children. The switch below narrows which
            // child types types 1 and 2 accept, while 9 and 11 pass it unrestricted.
            if ((getNodeType() != 1) &&
                (getNodeType() != 2) &&
                (getNodeType() != 9) &&
                (getNodeType() != 11))
            {
                throw new InvalidOperationException(
                    StringUtils2.format(
                        "Node cannot be appended to current node {0}.",
                        Integer.valueOf(getNodeType())));
            }
            switch (getNodeType())
            {
                case 11:
                    break;

                case 1:
                    switch (paramNode.getNodeType())
                    {
                        case 2:
                        case 6:
                        case 9:
                        case 10:
                        case 12:
                        case 17:
                            throw new InvalidOperationException(
                                "Cannot insert specified type of node as a child of this node.");
                    }
                    break;

                case 2:
                    switch (paramNode.getNodeType())
                    {
                        case 3:
                        case 5:
                            break;

                        default:
                            throw new InvalidOperationException(
                                StringUtils2.format(
                                    "Cannot insert specified type of node {0} as a child of this node {1}.",
                                    Integer.valueOf(paramNode.getNodeType()),
                                    Integer.valueOf(getNodeType())));
                    }
                    break;

                default:
                    break;
            }
            if (isReadOnly())
            {
                throw new InvalidOperationException("The node is readonly.");
            }
            // Ownership is compared by reference with the document chosen above.
            if (paramNode.getOwnerDocument() != localDocument)
            {
                throw new ArgumentOutOfRangeException(
                    "Can't append a node created by another document.");
            }
            if ((paramNode2 != null) &&
                (paramNode2.getParentNode() != this))
            {
                throw new ArgumentOutOfRangeException(
                    "The reference node is not a child of this node.");
            }
            // A document may hold one document element; re-inserting the current one is still
            // allowed.
            if ((this == localDocument) &&
                (localDocument.getDocumentElement() != null) &&
                ((paramNode instanceof ElementNode)) &&
                (paramNode != localDocument.getDocumentElement()))
            {
                throw new PositionalException(
                    "multiple document element not allowed.");
            }
            // Inserting a node under itself or its own descendant would make the tree cyclic.
            if ((paramNode == this) || (hasAncestor(paramNode)))
            {
                throw new ArgumentOutOfRangeException(
                    "Cannot insert a node or any ancestor of that node as a child of itself.");
            }
        }
        // Inserting a node before itself changes nothing, so it returns before the node is
        // detached from its current parent.
        if (paramNode == paramNode2)
        {
            return paramNode;
        }
        IteratorHolder localIteratorHolder = (IteratorHolder) this;
        RawFilter localDocument1;
        if (getNodeType() == 9)
        {
            localDocument1 = (RawFilter) this;
        }
        else
        {
            localDocument1 = getOwnerDocument();
        }
        if (paramBoolean2)
        {
            // Fires before the node is detached or linked, so listeners see the tree unchanged.
            localDocument1.notifyNodeChildRemoved(paramNode, this);
        }
        // A node that already has a parent is detached first, so one node never sits in two child
        // lists.
        if (paramNode.getParentNode() != null)
        {
            // The flag for validation is passed on, so a validated insertion also validates the
            // removal from the old parent, and an unchecked one skips those checks.
            paramNode.getParentNode().removeChildNode(paramNode,
                paramBoolean1);
        }
        // A fragment is not inserted itself; its children are moved over one by one.
        if (paramNode.getNodeType() == 11)
        {
            Object localFirstInserted = null;
            int i = 0;
            // Each insertBefore call detaches the fragment's first child from the fragment, so the
            // loop ends once the fragment is empty; the reference node stays fixed, so the
            // children keep their order.
            while (paramNode.getFirstChild() != null)
            {
                // This goes through the public insertBefore, so each moved child is validated and
                // notified even when the outer call was unchecked.
                XmlNode localNode2 = insertBefore(
                    paramNode.getFirstChild(), paramNode2);
                if (i == 0)
                {
                    i = 1;
                    localFirstInserted = localNode2;
                }
            }
            // Returns null when the fragment had no children.
            return (XmlNode) localFirstInserted;
        }
        // The parent is set before linking, so the notification below reports this node as the
        // parent.
        NavigableNode localNavigableNode1 = (NavigableNode) paramNode;
        ((XmlNode) localNavigableNode1).parent = this;
        XmlNode localNode1;
        NavigableNode localNavigableNode3;
        if (paramNode2 == null)
        {
            if (localIteratorHolder.getIterator() != null)
            {
                // The first child is read before the last child is replaced, because getFirstChild
                // reads through the current last child's link.
                localNode1 = getFirstChild();
                localNavigableNode3 = (NavigableNode) localNode1;
                // The old last node's link is pointed at the new node, which then becomes the last
                // child; the new node's link is set below to the old first child, closing the
                // circle.
                localIteratorHolder.getIterator().prev = localNavigableNode1;
                localIteratorHolder.setIterator(localNavigableNode1);
            }
            else
            {
                // A single child links to itself.
                localIteratorHolder.setIterator((NavigableNode) paramNode);
                // Both the successor and the first child are the node itself, so its link is later
                // set to itself, forming a circle of one.
                localNode1 = localNavigableNode3 =
                    localIteratorHolder.getIterator();
            }
        }
        else
        {
            // The predecessor's link is pointed at the new node; with no previous sibling that
            // predecessor is the last child. Example: children A, B with last B; inserting X
            // before A makes B's link X and X's link A, so X becomes first and B stays last.
            XmlNode localNode3 = paramNode2
                .getPreviousSibling();
            NavigableNode localNavigableNode2;
            if ((localNode3 instanceof NavigableNode))
            {
                localNavigableNode2 = (NavigableNode) localNode3;
            }
            else
            {
                localNavigableNode2 = null;
            }
            (localNavigableNode2 == null ? localIteratorHolder
                .getIterator() : localNavigableNode2).prev = localNavigableNode1;
            localNavigableNode3 = (paramNode2 instanceof NavigableNode) ?
                (NavigableNode) paramNode2 :
                null;
        }
        // In every branch this makes the new node's link lead to its successor: the first child
        // when appending, or the reference node when inserting before it.
        localNavigableNode1.prev = localNavigableNode3;
        // Type 5 nodes (entity references) take in the referenced entity's content once placed.
        if (paramNode.getNodeType() == 5)
        {
            ((EntityReference) paramNode).expandEntity();
        }
        if (paramBoolean2)
        {
            localDocument1.notifyNodeAdded(paramNode,
                paramNode.getParentNode());
        }
        // Returns the node itself; fragments returned earlier with their first moved child.
        return paramNode;
    }

    public String toXmlString()
    {
        TextBufferWriter localStringBuilder = new TextBufferWriter();
        // Writes through a BoundsTracker over an in-memory text buffer with fresh WriterSettings,
        // and the buffer's text is the result.
        XmlWriter localWriter = new BoundsTracker(localStringBuilder,
            new WriterSettings(), false);

        accept(localWriter);
        return localStringBuilder.toString();
    }

    final ContextNode buildContext()
    {
        // Namespace declarations are gathered on top of the document's own context, whether this
        // node is the document or belongs to one.
        RawFilter localDocument = this instanceof RawFilter ?
            (RawFilter) this :
            getOwnerDocument();
        ContextNode localNamespaceContext = new ContextNode(
            localDocument.getNamespaceContext());

        Object localElement = null;
        // The walk starts at the element itself, at an attribute's owner element, or at the parent
        // element for other nodes. When there is none, the result holds only the document's
        // context.
        switch (getNodeType())
        {
            case 1:
                localElement = (this instanceof ElementNode) ?
                    (ElementNode) this :
                    null;
                break;

            case 2:
                localElement = ((NamespaceNode) this).getOwnerElement();
                break;

            default:
                XmlNode localParent = getParentNode();
                localElement = (localParent instanceof ElementNode) ?
                    (ElementNode) localParent :
                    null;
                break;
        }
        // Walk up the element chain and collect every namespace declaration not already known.
        Object localItem;
        while (localElement != null)
        {
            for (int j = 0;
                 j < ((ElementNode) localElement).getAttributes().size(); j++)
            {
                localItem = ((ElementNode) localElement).getAttributes().item(
                    j);
                String str;
                if ("xmlns".equals(((NamespaceNode) localItem).getPrefix()))
                {
                    // A declaration is skipped only when its prefix already maps to the same URI
                    // in the context built so far.
                    if (StringUtils2.equalsSafe(localNamespaceContext.lookupNamespace(
                        ((NamespaceNode) localItem).getLocalName()),
                        ((NamespaceNode) localItem).getNodeValue()))
                    {
                        continue;
                    }
                    str = ((NamespaceNode) localItem).getLocalName();
                }
                else
                {
                    // Only a bare "xmlns" attribute declares the default namespace, which is
                    // stored under the empty prefix.
                    if ((!"xmlns".equals(((NamespaceNode) localItem).getName())) ||
                        (StringUtils2.equalsSafe(
                            localNamespaceContext.lookupNamespace(StringUtils2.EMPTY),
                            ((NamespaceNode) localItem).getNodeValue())))
                    {
                        continue;
                    }
                    str = StringUtils2.EMPTY;
                }
                localNamespaceContext.put(str,
                    ((NamespaceNode) localItem).getNodeValue());
            }
            localItem = ((XmlNode) localElement).getParentNode();
            localElement = (localItem instanceof ElementNode) ?
                (ElementNode) localItem :
                null;
        }
        return localNamespaceContext;
    }

    public RawFilter getOwnerDocument()
    {
        return ownerDocument;
    }

    public String getNodeValue()
    {
        return null;
    }

    public abstract String getLocalName();

    public XmlNode getNextSibling()
    {
        return null;
    }

    public String getInheritedText()
    {
        // Each ancestor's getText is asked in turn; with no override along the chain this reaches
        // the root and yields the empty string.
        if (getParentNode() != null)
        {
            return getParentNode().getText();
        }
        return StringUtils2.EMPTY;
    }

    public boolean hasChildNodes()
    {
        return getLastChild() != null;
    }

    public XmlNode removeChild(XmlNode paramNode)
    {
        return removeChildNode(paramNode, true);
    }

    public XmlNode selectNode(String paramString,
                                         ContextNode paramXmlResolver)
    {
        // Compiles the expression against a cursor over this node, applies the resolver when one
        // is given, and evaluates it.
        AbstractNodeCursor localXPathNavigator = createCursor();
        CompiledExpression localXPathExpression = localXPathNavigator.compile(
            paramString);
        if (paramXmlResolver != null)
        {
            localXPathExpression.accept(paramXmlResolver);
        }
        NodeCursor localXPathNodeIterator = localXPathNavigator.evaluate(
            localXPathExpression);

        // Only the first match is returned, as the node behind it; null when nothing matches.
        return localXPathNodeIterator.advance() ?
            ((ExpressionProvider) localXPathNodeIterator.getCurrent()).getExpression() :
            null;
    }

    public String lookupNamespaceURI(String paramString)
    {
        // Null is rejected, while the empty prefix asks for the default namespace.
        if (paramString == null)
        {
            throw new ArgumentNullException("prefix");
        }
        XmlNode localNode2;
        // The reserved prefixes "xml" and "xmlns" resolve to their fixed URIs without searching
        // the tree.
        switch (XML_RESERVED.indexOf(paramString))
        {
            case 2:
                return "http://www.w3.org/XML/1998/namespace";

            case 3:
                return "http://www.w3.org/2000/xmlns/";
        }
        switch (getNodeType())
        {
            case 1:
                localNode2 = this;
                break;

            case 2:
                localNode2 = ((NamespaceNode) this).getOwnerElement();
                // An attribute that belongs to no element has no scope, so the lookup yields the
                // empty string.
                if (localNode2 == null)
                {
                    return StringUtils2.EMPTY;
                }
                break;

            default:
                localNode2 = getParentNode();
        }
        while (localNode2 != null)
        {
            NamespaceNode localAttribute;
            // A node whose own prefix equals the one asked for answers with its own namespace URI
            // before any declarations are checked.
            if (StringUtils2.equalsSafe(localNode2.getPrefix(),
                paramString))
            {
                return localNode2.getNamespaceURI();
            }
            if ((localNode2.getNodeType() == 1) &&
                (((ElementNode) localNode2).hasNamespaceDecls()))
            {
                int j = localNode2.getAttributes().size();
                for (int i = 0; i < j; i++)
                {
                    localAttribute = (NamespaceNode) localNode2.getAttributes()
                        .item(i);
                    // Matches either a prefixed declaration for the prefix, or the default
                    // declaration when the empty prefix is asked for.
                    if (((StringUtils2.equalsSafe(paramString,
                        localAttribute.getLocalName())) &&
                        ("xmlns".equals(localAttribute.getPrefix()))) ||
                        (("xmlns".equals(localAttribute.getName())) &&
                            (StringUtils2.equalsSafe(paramString,
                                StringUtils2.EMPTY))))
                    {
                        return localAttribute.getNodeValue();
                    }
                }
            }
            // The walk continues up to the root; for an attribute it began at the owner element.
            localNode2 = localNode2.getParentNode();
        }
        // An unresolved prefix yields the empty string, not null.
        return StringUtils2.EMPTY;
    }

    public abstract int getNodeType();

    public XmlNode getPreviousSibling()
    {
        return null;
    }

    public String getTextContent()
    {
        // Text-like types return their own value rather than their children's.
        switch (getNodeType())
        {
            case 3:
            case 4:
            case 13:
            case 14:
                return getNodeValue();
        }
        if (getFirstChild() == null)
        {
            return StringUtils2.EMPTY;
        }
        // With a single child, comments (8) and processing instructions (7) contribute no text.
        if (getFirstChild() == getLastChild())
        {
            if ((getFirstChild().getNodeType() == 8) || (getFirstChild()
                .getNodeType() == 7))
            {
                return StringUtils2.EMPTY;
            }
            // A single child that is neither 8 nor 7 answers through its own getTextContent,
            // recursively.
            return getFirstChild().getTextContent();
        }
        // A one-element array lets the recursive walk share one lazily created builder.
        TextBuilder[] arrayOfStringBuilder = { null };
        // With several children, only types 3, 4, 13 and 14 add text, so comments and processing
        // instructions among them contribute nothing.
        collectText(arrayOfStringBuilder);
        TextBuilder localStringBuilder = arrayOfStringBuilder[0];
        if (localStringBuilder == null)
        {
            return StringUtils2.EMPTY;
        }
        return localStringBuilder.toString();
    }

    public abstract String getName();

    public String getPrefix()
    {
        return StringUtils2.EMPTY;
    }

    public XmlNode getParentNode()
    {
        return parent;
    }

    final void collectElementsByName(String paramString, boolean paramBoolean,
                                     NodeList2 paramNodeList)
    {
        // Only element children are searched further, so text and other nodes end the descent.
        XmlNode localNode = getFirstChild();
        while (localNode != null)
        {
            if (localNode.getNodeType() == 1)
            {
                // With the boolean set every element matches; the whole subtree is searched and
                // matches are added in document order.
                if ((paramBoolean) || (StringUtils2.equalsSafe(
                    localNode.getName(),
                    paramString)))
                {
                    paramNodeList.add(localNode);
                }
                localNode.collectElementsByName(paramString, paramBoolean,
                    paramNodeList);
            }
            localNode = localNode.getNextSibling();
        }
    }

    int getNodeKindCode()
    {
        // The base implementation always throws, naming the runtime type of the node.
        throw new InvalidOperationException(StringUtils2.concat(
            "Can not get XPath node type from ",
            ByteStream.getType(this).toString()));
    }

    String getLang()
    {
        // The nearest xml:lang on the chain wins; unlike getSpacePreserveMode, a chain with none
        // yields the empty string rather than asking the document.
        if (getAttributes() != null)
        {
            for (int j = 0; j < getAttributes().size(); j++)
            {
                NamespaceNode localAttribute = (NamespaceNode) getAttributes().item(
                    j);
                if ("xml:lang".equals(localAttribute.getName()))
                {
                    return localAttribute.getNodeValue();
                }
            }
        }
        if (getParentNode() != null)
        {
            return getParentNode().getLang();
        }
        getOwnerDocument();
        return StringUtils2.EMPTY;
    }

    public String getNamespaceURI()
    {
        return StringUtils2.EMPTY;
    }

    /**
     * A node is read-only when it or any ancestor is of type 5 or 6; attributes are followed
     * through their owner element, not a parent.
     */
    public boolean isReadOnly()
    {
        // Example: a text node inside a type-5 node is read-only, so inserting or removing under
        // it fails the checks in insertNode and removeChildNode.
        XmlNode localNode = this;
        do
        {
            switch (localNode.getNodeType())
            {
                case 5:
                case 6:
                    return true;

                case 2:
                    localNode = ((NamespaceNode) localNode).getOwnerElement();
                    break;

                default:
                    localNode = localNode.getParentNode();
                    break;
            }
        } while (localNode != null);
        return false;
    }

    @Override
    public ResettableIterator iterator()
    {
        // Iterates the children through the child list, which is the shared empty list for nodes
        // that cannot hold children.
        return getConversionSettings().iterator();
    }

    /** The child nodes, as iterator() gives them. */
    @Override
    public ResettableIterator cursor()
    {
        return iterator();
    }

    final void setParentElement(ElementNode paramElement)
    {
        // Only the parent pointer is written; no child circle is relinked.
        parent = paramElement;
    }

    final ElementNode getParentElement()
    {
        // The cast throws ClassCastException when the parent is not an ElementNode, for example a
        // type 9 parent.
        return (ElementNode) parent;
    }

    /**
     * The holder keeps the last child, whose link leads to the first.
     */
    public XmlNode getFirstChild()
    {
        // Nodes that are not IteratorHolder have no children, and an empty holder gives null too.
        NavigableNode localNavigableNode = this instanceof IteratorHolder ?
            ((IteratorHolder) this).getIterator() :
            null;
        return localNavigableNode != null ?
            localNavigableNode.prev :
            null;
    }

    public void setNodeValue(String paramString)
    {
        throw new InvalidOperationException(
            "This node does not have a value");
    }

    public EmfPlusIntArrayCodec getAttributes()
    {
        return null;
    }

    public XmlNode insertBefore(XmlNode paramNode,
                                           XmlNode paramNode2)
    {
        return insertNode(paramNode, paramNode2, true, true);
    }

    /**
     * Nodes that cannot hold children share one empty list; others build their list on first use
     * and keep it.
     */
    public ConversionSettings getConversionSettings()
    {
        if (!(this instanceof IteratorHolder))
        {
            // Every non-holder node receives the same instance.
            return emptySettings;
        }
        if (childList == null)
        {
            childList = new IteratorSettings((IteratorHolder) this);
        }
        return childList;
    }

    public AbstractNodeCursor createCursor()
    {
        getOwnerDocument();
        return RawFilter.toStaxSource(this);
    }

    public void removeAllChildren()
    {
        // Attributes are cleared as well as children.
        if (getAttributes() != null)
        {
            getAttributes().clear();
        }
        XmlNode localNextNode;
        // The next sibling is read before removal because removal clears the node's link.
        for (XmlNode localNode = getFirstChild();
             localNode != null; localNode = localNextNode)
        {
            localNextNode = localNode.getNextSibling();
            // Each removal takes the public path, so checks and notifications run for every child;
            // on a read-only node the first removal throws and the children that remain stay.
            removeChild(localNode);
        }
    }

    String getText()
    {
        return getInheritedText();
    }

    public XmlNode appendChild(XmlNode paramNode)
    {
        // Appending is insertion before null, with full validation and notifications.
        return insertBefore(paramNode, null);
    }

    public XmlNode getLastChild()
    {
        IteratorHolder localIteratorHolder = this instanceof IteratorHolder ?
            (IteratorHolder) this :
            null;
        if (localIteratorHolder == null)
        {
            return null;
        }
        // The stored node is the last child, and its link leads to the first.
        return localIteratorHolder.getIterator();
    }

    /**
     * Shared empty child list: count 0, every index yields null, and one iterator instance is
     * handed out on every call.
     */
    static final class AuthParams extends ConversionSettings
    {
        /**
         * Stateless, because hasNext is always false, so handing the same instance to every caller
         * causes no interference between them.
         */
        private static ResettableIterator emptyIterator = new ResettableIterator()
        {
            @Override
            public boolean hasNext()
            {
                return false;
            }

            @Override
            public Object next()
            {
                throw new java.util.NoSuchElementException();
            }

            @Override
            public void reset()
            {
            }
        };

        @Override
        public final int getCount()
        {
            return 0;
        }

        @Override
        public final ResettableIterator iterator()
        {
            return emptyIterator;
        }

        @Override
        public final XmlNode getItem(int paramInt)
        {
            return null;
        }

        /**
         * The private constructor leaves emptySettings as the only instance.
         */
        private AuthParams()
        {
        }
    }
}
