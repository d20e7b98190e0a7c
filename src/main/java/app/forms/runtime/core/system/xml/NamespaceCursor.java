/*
 * An XPath-style cursor over the XmlNode tree, built from a current node and an optional namespace
 * declaration attribute it stands on. Entity reference nodes (type 5) are transparent: the child
 * and sibling walks step into them and out of them, and the ancestor walk skips them, so the
 * cursor never rests on one. A run of adjacent text and whitespace nodes acts as one logical node
 * for nodeKind, stringValue and nextChild. Namespace walks go from the current element out to its
 * ancestors. The namespaces list records declarations already visited so that a nearer declaration
 * hides an outer one with the same name. That list is copy-on-write, so copies made by copy can
 * share it.
 */
package app.forms.runtime.core.system.xml;

import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class NamespaceCursor extends NodeValue
    implements NodeSetProvider
{

    /**
     * Node names such as "xmlns:a" of namespace declarations already visited or hidden during the
     * current namespace walk. Null when not in a walk. It may be a read-only list shared with a
     * copy, and it is replaced by a writable copy before any add.
     */
    private ObjectArrayList namespaces;
    /**
     * While on a namespace declaration, this holds the element that owns it, not the declaration.
     */
    private XmlNode currentNode;
    /**
     * Non-null only while the cursor is positioned on a namespace declaration or on the document's
     * xml namespace attribute.
     */
    private XmlAttribute namespaceNode;

    NamespaceCursor(XmlNode node)
    {
        currentNode = node;
        // Given an xmlns-namespace attribute, the cursor starts on that declaration, with
        // currentNode set to the owning element.
        if (node.getNodeType() == 2 && "http://www.w3.org/2000/xmlns/".equals(node.getNamespaceUri()))
        {
            namespaceNode = (XmlAttribute)node;
            XmlAttribute attribute = namespaceNode;
            currentNode = attribute.getOwnerElement();
        }
    }

    private DocumentImpl getDocument()
    {
        // A node of type 9 is returned as the document itself if it is a DocumentImpl. Any other
        // node gives its owner document.
        if (currentNode.getNodeType() == 9)
        {
            XmlNode node = currentNode;
            if (node instanceof DocumentImpl)
                return (DocumentImpl)node;
            else
                return null;
        } else
        {
            return currentNode.getOwnerDocument();
        }
    }

    private XmlNode currentNode()
    {
        // Exposes the declaration while on one, so getNodeSet returns the attribute rather than
        // its element.
        if (namespaceNode != null)
            return (XmlNode)namespaceNode;
        else
            return currentNode;
    }

    private static XmlNode getNextAncestor(XmlNode node)
    {
        // Climbs parents while they are type 5, so the result is the nearest ancestor that is not
        // an entity reference. Example: for text inside an entity reference inside element E, the
        // result is E. At the root the result is null.
        if (node.getParentNode() == null)
            return null;
        do
        {
            node = node.getParentNode();
            if (node == null)
                return null;
        } while (node.getNodeType() == 5);
        return node;
    }

    // Descends into entity references and skips node types 10 and 17.
    private XmlNode findFirstChildNode(XmlNode node)
    {
        if (node.getFirstChild() == null)
            return null;
        switch (node.getFirstChild().getNodeType())
        {
        default:
            return node.getFirstChild();

        // Types 10 and 17 are never positions, so the walk continues with whatever follows them.
        case 10:
        case 17:
            return findNextNode(node.getFirstChild());

        case 5:
            // Scans children in order. Each entity reference child is replaced by its own first
            // visible descendant, and empty ones are skipped. The first child that remains is
            // returned.
            for (XmlNode child : (Iterable<XmlNode>)node.getChildNodes())
            {
                if (child.getNodeType() == 5)
                {
                    child = findFirstChildNode(child);
                    if (child == null)
                        continue;
                }
                return child;
            }

            return null;
        }
    }

    // Moves to the next sibling, leaving entity references upwards and descending into them.
    private XmlNode findNextNode(XmlNode node)
    {
        do
        {
            XmlNode next = node.getNextSibling();
            if (next == null)
            {
                // At the end of the siblings inside an entity reference, the walk continues from
                // the reference itself so that its following siblings come next. At the end of any
                // other sibling list, there is no next node.
                if (node.getParentNode() != null && node.getParentNode().getNodeType() == 5)
                    node = node.getParentNode();
                else
                    return null;
                continue;
            }
            switch (next.getNodeType())
            {
            default:
                return node.getNextSibling();

            case 10:
            case 17:
                break;

            case 5:
                // An entity reference sibling gives its first visible descendant. If it has none,
                // the walk steps past it.
                XmlNode first = findFirstChildNode(next);
                if (first != null)
                    return first;
                break;
            }
            node = next;
        } while (true);
    }

    private void setNamespaceNode(XmlAttribute attr)
    {
        // Passing null leaves namespace mode and drops the visited list. Passing a declaration
        // records its node name so that outer declarations with the same name are skipped later.
        if (attr == null)
        {
            namespaces = null;
        } else
        {
            if (namespaces == null)
            {
                namespaces = new ObjectArrayList();
            } else
            if (namespaces.isReadOnly())
            {
                namespaces = new ObjectArrayList(namespaces);
            }
            namespaces.add(attr.getNodeName());
        }
        namespaceNode = attr;
    }

    /**
     * Returns true when a declaration must be skipped, which is either when its name is already
     * recorded or when its value is empty. An empty value also records "xmlns", which hides outer
     * default declarations. A fresh non-empty declaration returns false without being recorded;
     * setNamespaceNode records it afterwards. Example: if xmlns:a="u1" sits on the child and
     * xmlns:a="u2" on the parent, visiting the child's declaration records "xmlns:a", so the
     * parent's declaration returns true.
     */
    private boolean declareNamespace(String prefix, String value)
    {
        if (namespaces != null && namespaces.contains(prefix))
            return true;
        if (StringUtils2.equalsSafe(value, StringUtils2.EMPTY))
        {
            if (namespaces == null)
            {
                namespaces = new ObjectArrayList();
            } else
            if (namespaces.isReadOnly())
            {
                namespaces = new ObjectArrayList(namespaces);
            }
            namespaces.add("xmlns");
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final boolean matches(NodeValue other)
    {
        NamespaceCursor nodeCursor = null;
        if (other instanceof NamespaceCursor)
            nodeCursor = (NamespaceCursor)other;
        else
            nodeCursor = null;
        // Two cursors match only when both the node and the declaration are the same objects.
        return nodeCursor != null && currentNode == nodeCursor.currentNode && namespaceNode == nodeCursor.namespaceNode;
    }

    /**
     * Starting from the owner element when on an attribute, climbs the visible ancestors to the
     * topmost one and leaves namespace mode.
     */
    @Override
    public final void moveToEnd()
    {
        XmlAttribute attr = null;
        attr = (currentNode instanceof XmlAttribute ? (XmlAttribute)currentNode : null);
        XmlNode node = attr != null ? attr.getOwnerElement() : currentNode;
        if (node == null)
            return;
        XmlNode parent;
        do
        {
            parent = getNextAncestor(node);
            if (parent == null)
                break;
            node = parent;
        } while (true);
        currentNode = node;
        setNamespaceNode(null);
    }

    @Override
    public final String stringValue()
    {
        switch (nodeKind())
        {
        case 0:
        case 1:
            return currentNode.getTextValue();

        case 2:
        case 7:
        case 8:
            return currentNode.getValueText();

        case 3:
            // The document's xml namespace attribute yields the fixed XML namespace URI. Any other
            // declaration yields its value.
            if (namespaceNode == getDocument().getXmlNamespaceAttr())
                return "http://www.w3.org/XML/1998/namespace";
            else
                return namespaceNode.getValue();

        case 4:
        case 5:
        case 6:
            break;

        default:
            return StringUtils2.EMPTY;
        }
        // Joins the following adjacent text and whitespace nodes
        String candidate = currentNode.getValueText();
        XmlNode node = currentNode;
        while (true)
        {
            node = findNextNode(node);
            if (node == null)
                return candidate;
            switch (node.getXPathNodeType())
            {
            case 4:
            case 5:
            case 6:
                candidate = StringUtils2.concat(candidate, node.getValueText());
                break;

            default:
                return candidate;
            }
        }
    }

    @Override
    public final boolean hasCurrent()
    {
        // On an element, moves to the first attribute outside the xmlns namespace and returns
        // true. Returns false when there is no such attribute or the node is not kind 1.
        if (nodeKind() == 1)
        {
            SchemaElement element = currentNode instanceof SchemaElement ? (SchemaElement)currentNode : null;
            if (element.hasAttributes())
            {
                int i = 0;
                while (i < currentNode.getAttributes().size()) 
                {
                    XmlAttribute attr = currentNode.getAttributes().getItem(i);
                    if (!"http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceUri()))
                    {
                        currentNode = attr;
                        setNamespaceNode(null);
                        return true;
                    }
                    i++;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean containsNode(NodeValue other)
    {
        // Reports whether this cursor's node is a proper ancestor of the other cursor's node. An
        // attribute's owner element counts as its parent. A cursor on a declaration contains
        // nothing.
        if (namespaceNode != null)
            return false;
        NamespaceCursor nodeCursor = null;
        if (other instanceof NamespaceCursor)
            nodeCursor = (NamespaceCursor)other;
        else
            nodeCursor = null;
        if (nodeCursor == null)
            return false;
        XmlNode node2 = null;
        XmlNode node =
                nodeCursor.currentNode.getNodeType() != 2 ? 
                        nodeCursor.currentNode.getParentNode() : ((XmlAttribute)nodeCursor.currentNode).getOwnerElement();
        while (node != null) 
        {
            if (node == currentNode)
                return true;
            node2 = node.getParentNode();
            if (node2 == null)
                return false;
            node = node2;
        }
        return false;
    }

    // A run of whitespace nodes counts as kind 5 when significant whitespace is in it.
    @Override
    public final int nodeKind()
    {
        // Starting at the current node, a type 3 or 4 anywhere in the run gives kind 4. A run of
        // only types 13 and 14 that contains a 14 gives kind 5. Any other case gives the node's
        // own XPath type. Example: 13, then 14, then an element gives 5.
        if (namespaceNode != null)
            return 3;
        boolean significant = false;
        XmlNode node = currentNode;
        do
        {
            switch (node.getNodeType())
            {
            case 3:
            case 4:
                return 4;

            case 14:
                significant = true;
                // fall through

            case 13:
                node = findNextNode(node);
                break;

            default:
                node = null;
                break;
            }
        } while (node != null);
        if (significant)
            return 5;
        else
            return currentNode.getXPathNodeType();
    }

    /**
     * Starts a namespace walk at the first unhidden declaration, searching the current element
     * first and then its ancestors. Scope 2 searches only the current element. Scope 0 also ends
     * with the document's xml namespace attribute unless it is already recorded. Other scope
     * values stop after the ancestors.
     */
    @Override
    public final boolean moveToAttribute(int scope)
    {
        if (nodeKind() != 1)
            return false;
        SchemaElement element = currentNode instanceof SchemaElement ? (SchemaElement)currentNode : null;
        do
        {
            if (element.hasAttributes())
            {
                int i = 0;
                while (i < element.getAttributes().size()) 
                {
                    XmlAttribute attr = element.getAttributes().getItem(i);
                    // Ordinary attributes and skipped declarations only advance the index. The
                    // first unhidden declaration becomes the position.
                    if (!"http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceUri())
                            || declareNamespace(attr.getNodeName(), attr.getValue()))
                    {
                        i++;
                    } else
                    {
                        setNamespaceNode(attr);
                        return true;
                    }
                }
            }
            if (scope == 2)
                return false;
            XmlNode node = getNextAncestor(element);
            element = (node instanceof SchemaElement) ? (SchemaElement)node : null;
        } while (element != null);
        if (scope == 0)
        {
            if (declareNamespace(getDocument().getXmlNamespaceAttr().getNodeName(), getDocument().getXmlNamespaceAttr().getValue()))
            {
                return false;
            } else
            {
                setNamespaceNode(getDocument().getXmlNamespaceAttr());
                return true;
            }
        } else
        {
            return false;
        }
    }

    @Override
    public final NodeValue copy()
    {
        // The new cursor takes the same node and declaration. The visited list is wrapped
        // read-only and that wrapper is stored back into this cursor too, so both sides copy the
        // list before their next add instead of sharing edits.
        NamespaceCursor cursor = new NamespaceCursor(currentNode);
        cursor.namespaceNode = namespaceNode;
        cursor.namespaces = namespaces = namespaces == null || namespaces.isReadOnly() ? namespaces : ObjectArrayList.readOnly(namespaces);
        return cursor;
    }

    @Override
    public final boolean matchesLocalName(String prefix)
    {
        // The "xml" prefix moves straight to the document's xml namespace attribute, whatever the
        // current node is.
        if ("xml".equals(prefix))
        {
            setNamespaceNode(getDocument().getXmlNamespaceAttr());
            return true;
        }
        if (nodeKind() != 1)
            return false;
        // Otherwise, moves to the nearest declaration, searching from the element outwards, whose
        // local name equals the prefix.
        SchemaElement element = currentNode instanceof SchemaElement ? (SchemaElement)currentNode : null;
        do
        {
            if (element.hasAttributes())
            {
                int i = 0;
                while (i < element.getAttributes().size()) 
                {
                    XmlAttribute attr = element.getAttributes().getItem(i);
                    if (!"http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceUri())
                            || !StringUtils2.equalsSafe(attr.getLocalName(), prefix))
                    {
                        i++;
                    } else
                    {
                        setNamespaceNode(attr);
                        return true;
                    }
                }
            }
            XmlNode node = getNextAncestor(element);
            element = (node instanceof SchemaElement) ? (SchemaElement)node : null;
        } while (element != null);
        return false;
    }

    @Override
    public final boolean moveToName(String id)
    {
        // Looks the element up by ID in the owner document. On a miss the position stays
        // unchanged.
        SchemaElement element = getDocument().getElementById(id);
        if (element == null)
        {
            return false;
        } else
        {
            currentNode = element;
            setNamespaceNode(null);
            return true;
        }
    }

    @Override
    public final boolean matchesName(String localName, String namespaceUri)
    {
        // Moves to the attribute with the given local name and namespace URI. This is tried only
        // when the element has at least one attribute that is not a declaration.
        if (hasOtherNamespaces())
        {
            XmlAttribute attr = (XmlAttribute) currentNode.getAttributes().getNamedItemNs(localName, namespaceUri);
            if (attr != null)
            {
                currentNode = attr;
                setNamespaceNode(null);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean moveUp()
    {
        // Moves to the first visible child, as found by findFirstChildNode, when moveUpAndAdvance
        // reports that one exists.
        if (moveUpAndAdvance())
        {
            XmlNode child = findFirstChildNode(currentNode);
            if (child == null)
            {
                return false;
            } else
            {
                currentNode = child;
                return true;
            }
        } else
        {
            return false;
        }
    }

    @Override
    public final XmlNode getNodeSet()
    {
        return currentNode();
    }

    @Override
    public final boolean moveUpAndAdvance()
    {
        // Only reports, never moves. It is true for kinds 0 and 1 that are not on a declaration
        // and have a visible child.
        boolean childen = false;
        if (namespaceNode != null)
            return false;
        switch (nodeKind())
        {
        case 0:
        case 1:
            childen = true;
            break;
        }
        return childen && findFirstChildNode(currentNode) != null;
    }

    @Override
    public final boolean nextSibling()
    {
        if (currentNode == null)
            return false;
        if (nodeKind() != 2)
            return false;
        SchemaElement element = ((XmlAttribute)currentNode).getOwnerElement();
        if (element == null)
            return false;
        // Finds the current attribute's index by identity, then moves to the next later attribute
        // of the same owner that is not a declaration. Returns false if the attribute is not found
        // or nothing follows it.
        int count = element.getAttributes().size();
        int i;
        for (i = 0; i < count; i++)
            if (element.getAttributes().getItem(i) == currentNode)
                break;

        if (i == count)
            return false;
        for (int j = i + 1; j < count; j++)
            if (!"http://www.w3.org/2000/xmlns/".equals(element.getAttributes().getItem(j).getNamespaceUri()))
            {
                currentNode = element.getAttributes().getItem(j);
                setNamespaceNode(null);
                return true;
            }

        return false;
    }

    @Override
    public final boolean advance()
    {
        // From a declaration, this only leaves namespace mode, which returns the cursor to the
        // owning element.
        if (namespaceNode != null)
        {
            setNamespaceNode(null);
            return true;
        }
        XmlNode node = null;
        // An attribute goes to its owner element. Any other node goes to its nearest ancestor that
        // is not an entity reference.
        if (currentNode.getNodeType() == 2)
            node = ((XmlAttribute)currentNode).getOwnerElement();
        else
            node = getNextAncestor(currentNode);
        if (node == null)
        {
            return false;
        } else
        {
            currentNode = node;
            setNamespaceNode(null);
            return true;
        }
    }

    @Override
    public final String namespaceUri()
    {
        // Namespace positions report an empty namespace URI.
        if (namespaceNode != null)
            return StringUtils2.EMPTY;
        else
            return currentNode.getNamespaceUri();
    }

    @Override
    public final boolean moveToNextAttribute(int scope)
    {
        XmlAttribute attr = null;
        // The xml namespace attribute is always the last step of a walk, so nothing follows it. A
        // cursor outside namespace mode also has nothing to continue.
        if (namespaceNode == getDocument().getXmlNamespaceAttr())
            return false;
        if (namespaceNode == null)
            return false;
        SchemaElement element = namespaceNode.getOwnerElement();
        if (element == null)
            return false;
        int count = element.getAttributes().size();
        int i;
        for (i = 0; i < count; i++)
            if (element.getAttributes().getItem(i) == namespaceNode)
                break;

        if (i == count)
            return false;
        // Continues with the later declarations on the same element, skipping hidden or empty
        // ones.
        for (int j = i + 1; j < count; j++)
            if ("http://www.w3.org/2000/xmlns/".equals(element.getAttributes().getItem(j).getNamespaceUri()))
            {
                attr = element.getAttributes().getItem(j);
                if (!declareNamespace(attr.getNodeName(), attr.getValue()))
                {
                    setNamespaceNode(attr);
                    return true;
                }
            }

        // Scope 2 never leaves the element. Other scopes go on through the ancestors' declarations
        // in the same way.
        if (scope == 2)
            return false;
        XmlNode node = getNextAncestor(element);
        SchemaElement element2 = (node instanceof SchemaElement) ? (SchemaElement)node : null;
        while (element2 != null) 
        {
            if (element2.hasAttributes())
            {
                for (int k = 0; k < element2.getAttributes().size(); k++)
                {
                    attr = element2.getAttributes().getItem(k);
                    if ("http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceUri())
                            && !declareNamespace(attr.getNodeName(), attr.getValue()))
                    {
                        setNamespaceNode(attr);
                        return true;
                    }
                }

            }
            node = getNextAncestor(element2);
            element2 = (node instanceof SchemaElement) ? (SchemaElement)node : null;
        }
        // As in moveToAttribute, scope 0 finishes with the document's xml namespace attribute
        // unless it is already recorded.
        if (scope == 0)
        {
            if (declareNamespace(getDocument().getXmlNamespaceAttr().getNodeName(), getDocument().getXmlNamespaceAttr().getValue()))
            {
                return false;
            } else
            {
                setNamespaceNode(getDocument().getXmlNamespaceAttr());
                return true;
            }
        } else
        {
            return false;
        }
    }

    @Override
    public final boolean moveTo(NodeValue other)
    {
        NamespaceCursor target = null;
        if (other instanceof NamespaceCursor)
            target = (NamespaceCursor)other;
        else
            target = null;
        if (target != null && getDocument() == target.getDocument())
        {
            currentNode = target.currentNode;
            setNamespaceNode(target.namespaceNode);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final boolean nextChild()
    {
        if (namespaceNode != null)
            return false;
        XmlNode node = currentNode;
        // From a text-like position, the walk skips the whole run of types 3, 4, 13 and 14 so the
        // merged run is passed over as one node. Example: text, whitespace, text, element lands on
        // the element.
        if (nodeKind() == 4)
        {
            // Skips the rest of the text and whitespace run
            int type;
            do
            {
                node = findNextNode(node);
                if (node == null)
                    return false;
                type = node.getNodeType();
            } while (type == 3 || type == 4 || type == 13 || type == 14);
        } else
        {
            node = findNextNode(node);
        }
        if (node == null)
            return false;
        currentNode = node;
        return true;
    }

    public final String getQualifiedName()
    {
        // On a declaration the qualified name is its localName, which is "xml", an empty string
        // for the default declaration, or the declared prefix.
        if (namespaceNode != null)
            return localName();
        else
            switch (nodeKind())
            {
            case 1:
            case 2:
            case 3:
            case 7:
                return currentNode.getNodeName();

            case 0:
                // fall through
            default:
                return StringUtils2.EMPTY;
            }
    }

    public final String getBaseUri()
    {
        return currentNode.getBaseUri();
    }

    public final boolean hasOtherNamespaces()
    {
        // True when the current node is an element with at least one attribute outside the xmlns
        // namespace. A declaration position always gives false.
        if (namespaceNode != null)
        {
            return false;
        } else
        {
            SchemaElement node = currentNode instanceof SchemaElement ? (SchemaElement)currentNode : null;
            if (node != null && node.hasAttributes())
            {
                for (int i = 0; i < currentNode.getAttributes().size(); i++)
                    if (!"http://www.w3.org/2000/xmlns/".equals(currentNode.getAttributes().getItem(i).getNamespaceUri()))
                        return true;
            }
            return false;
        }
    }

    @Override
    public final String lookupPrefix(String namespaceUri)
    {
        return super.lookupPrefix(namespaceUri);
    }

    @Override
    public final String localName()
    {
        // The document's xml attribute gives "xml", a default declaration named "xmlns" gives an
        // empty string, and any other declaration gives its attribute local name.
        XmlAttribute attr = namespaceNode;
        if (attr != null)
            if (attr == getDocument().getXmlNamespaceAttr())
                return "xml";
            else
            if ("xmlns".equals(attr.getNodeName()))
                return StringUtils2.EMPTY;
            else
                return attr.getLocalName();
        switch (nodeKind())
        {
        case 1:
        case 2:
        case 3:
        case 7:
            return currentNode.getLocalName();

        default:
            return StringUtils2.EMPTY;
        }
    }
}
