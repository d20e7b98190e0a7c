/*
 * Navigates an XmlNode tree, keeping a current node and an optional current namespace node, and
 * answers the AbstractNodeCursor and ExpressionProvider queries for that position. When
 * namespaceNode is set, most queries answer for it instead of node, and several moves refuse to
 * run or first clear it. setNamespaceNode and declarePrefix share the namespaces list of names
 * already reported, so the namespace walks in moveToChild and moveToNamespace skip prefixes seen
 * earlier. The helpers firstChildNode, findNextNode and nextSiblingOf step past nodes of types 5,
 * 10 and 17, so callers land on usable nodes.
 */
package app.forms.lib.system.xml.CharsetErrors.xpath;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import lib.shared.core.runtime.port.system.xml.XmlNode;

final class NamespaceCursor
extends AbstractNodeCursor
implements ExpressionProvider {
    /**
     * Names of namespace declarations already reported by this cursor; null until the first is
     * recorded. A read-only list is swapped for a writable copy before any addition, so a
     * read-only list that copy shares between cursors is not changed in place.
     */
    private NodeList2 namespaces;
    /**
     * Current tree position, replaced by moves; namespaceNode, when non-null, takes precedence
     * over it in most queries.
     */
    private XmlNode node;
    /**
     * Current namespace declaration, or null when the cursor stands on node itself.
     */
    private NamespaceNode namespaceNode;

    /**
     * A type 2 node in the xmlns namespace also becomes the current namespace node, set directly,
     * so its name is not added to namespaces.
     */
    NamespaceCursor(XmlNode node) {
        this.node = node;
        if (node.getNodeType() == 2 && "http://www.w3.org/2000/xmlns/".equals(node.getNamespaceUri())) {
            NamespaceNode attr = (NamespaceNode)node;
            this.namespaceNode = attr;
            attr.getOwnerElement();
        }
    }

    /**
     * A type 9 node is returned as itself if it is a DocumentImpl and as null otherwise; any other
     * node yields its getParentNode result.
     */
    private DocumentImpl getDocument() {
        if (this.node.getNodeType() == 9) {
            return this.node instanceof DocumentImpl ? (DocumentImpl)this.node : null;
        }
        return this.node.getParentNode();
    }

    /**
     * Chooses by the parent's type: no parent gives null, a type 10 or 17 parent defers to
     * findNextNode on that parent, and any parent type not handled below returns the parent
     * itself.
     */
    private XmlNode firstChildNode(XmlNode node0) {
        if (node0.getParent() == null) {
            return null;
        }
        switch (node0.getParent().getNodeType()) {
            case 5: {
                // Nodes of type 5 are looked through to their own first usable node.
                for (XmlNode node : (Iterable<XmlNode>)node0.getChildNodes()) {
                    if (node.getNodeType() == 5) {
                        node = this.firstChildNode(node);
                        // A type 5 child with nothing usable inside is skipped and the scan goes
                        // on to the next child.
                        if (node == null) continue;
                    }
                    return node;
                }
                // Reached when there are no children or every one was an empty type 5 node.
                return null;
            }
            case 10: 
            case 17: {
                return this.findNextNode(node0.getParent());
            }
        }
        return node0.getParent();
    }

    /**
     * Setting null also discards the recorded names, so a later namespace walk starts with nothing
     * seen. A non-null value has its name appended before it becomes current, which is what makes
     * declarePrefix skip it on the next step.
     */
    private void setNamespaceNode(NamespaceNode value) {
        if (value == null) {
            this.namespaces = null;
        } else {
            if (this.namespaces == null) {
                this.namespaces = new NodeList2();
            } else if (this.namespaces.isReadOnly()) {
                this.namespaces = new NodeList2(this.namespaces);
            }
            this.namespaces.addName(value.getName());
        }
        this.namespaceNode = value;
    }

    /**
     * Descends through first children: a type 5 child is resolved with firstChildNode, while type
     * 10 or 17 children, and type 5 ones with nothing usable, become the new start. Example: if
     * node0's first child has type 10 and that child's first child has type 1, the type 1 node is
     * returned.
     */
    private XmlNode findNextNode(XmlNode node0) {
        while (true) {
            XmlNode node = node0.getFirstChild();
            if (node != null) {
                switch (node.getNodeType()) {
                    case 5: {
                        XmlNode next = this.firstChildNode(node);
                        if (next != null) {
                            return next;
                        }
                        break;
                    }
                    case 10: 
                    case 17: {
                        break;
                    }
                    default: {
                        return node0.getFirstChild();
                    }
                }
                // Only the break cases arrive here; the first child becomes the new starting node.
                node0 = node;
                continue;
            }
            // A childless node continues only into a next sibling of type 5; any other sibling, or
            // none, ends the search.
            if (node0.getNextSibling() == null || node0.getNextSibling().getNodeType() != 5) {
                return null;
            }
            node0 = node0.getNextSibling();
        }
    }

    /**
     * Returns true when the declaration should be skipped: its prefix is already recorded, or its
     * uri equals StringUtils2.EMPTY. In the second case the name "xmlns" is recorded, not the
     * prefix, so a later declaration named "xmlns" is skipped as well. Only a false result leaves
     * namespaces untouched.
     */
    private boolean declarePrefix(String prefix, String uri) {
        if (this.namespaces != null && this.namespaces.contains(prefix)) {
            return true;
        }
        if (StringUtils2.equalsSafe(uri, StringUtils2.EMPTY)) {
            if (this.namespaces == null) {
                this.namespaces = new NodeList2();
            } else if (this.namespaces.isReadOnly()) {
                this.namespaces = new NodeList2(this.namespaces);
            }
            this.namespaces.addName("xmlns");
            return true;
        }
        return false;
    }

    /**
     * Returns the first following sibling whose type is not 5, or null. Example: for A in the
     * siblings A, B (type 5), C the result is C.
     */
    private static XmlNode nextSiblingOf(XmlNode node) {
        if (node.getNextSibling() == null) {
            return null;
        }
        do {
            // The continue jumps to the loop test, so the loop repeats only while the sibling just
            // reached has type 5.
            if ((node = node.getNextSibling()) != null) continue;
            return null;
        } while (node.getNodeType() == 5);
        return node;
    }

    private XmlNode currentNode() {
        if (this.namespaceNode != null) {
            return this.namespaceNode;
        }
        return this.node;
    }

    /**
     * Moves only when skipElement reports a kind 0 or 1 node with a usable child; that check
     * already computes firstChildNode, which is computed again here for the target.
     */
    @Override
    public final boolean descend() {
        if (this.skipElement()) {
            XmlNode n = this.firstChildNode(this.node);
            if (n == null) {
                return false;
            }
            this.node = n;
            return true;
        }
        return false;
    }

    @Override
    public final XmlNode getExpression() {
        return this.currentNode();
    }

    /**
     * Any namespace node reports 3. Otherwise the loop follows findNextNode while kinds are 13 or
     * 14: reaching kind 3 or 4 gives 4, having passed a 14 gives 5, else node's own kind code.
     * Example: nodes of kinds 13, 14 then 1 give 5; a kind 13 node followed by kind 1 gives the
     * kind code of the kind 13 node.
     */
    @Override
    public final int getNodeType() {
        int nodeKind;
        if (this.namespaceNode != null) {
            return 3;
        }
        XmlNode n = this.node;
        boolean hasText = false;
        do {
            nodeKind = n.getNodeType();
            if (nodeKind == 3 || nodeKind == 4) {
                return 4;
            }
            if (nodeKind != 13) {
                if (nodeKind != 14) {
                    break;
                }
                hasText = true;
            }
            n = this.findNextNode(n);
        } while (n != null);
        if (hasText) {
            return 5;
        }
        return this.node.getNodeKindCode();
    }

    /**
     * Picks the value by getNodeType; kinds not listed here yield StringUtils2.EMPTY.
     */
    @Override
    public final String getStringValue() {
        switch (this.getNodeType()) {
            case 0: 
            case 1: {
                return this.node.getBaseUri();
            }
            case 2: 
            case 7: 
            case 8: {
                return this.node.getValue();
            }
            case 3: {
                // The document's xmlns attribute stands for the built-in xml prefix (getLocalName
                // names it "xml"), so the fixed XML namespace URI is returned instead of its
                // stored value.
                if (this.namespaceNode == this.getDocument().getXmlnsAttribute()) {
                    return "http://www.w3.org/XML/1998/namespace";
                }
                return this.namespaceNode.getValue();
            }
            case 4: 
            case 5: 
            case 6: {
                int kind;
                String s = this.node.getValue();
                XmlNode n = this.node;
                // Appends values of following nodes while their kind code stays 4, 5 or 6, so a
                // run of text-like nodes reads as one string.
                while ((n = this.findNextNode(n)) != null && ((kind = n.getNodeKindCode()) == 4 || kind == 5 || kind == 6)) {
                    s = StringUtils2.concat(s, n.getValue());
                }
                return s;
            }
        }
        return StringUtils2.EMPTY;
    }

    /**
     * True when this cursor's node is reached by walking next siblings from a start taken from li:
     * the owner element for a type 2 node, otherwise the sibling after li's node. li's own node,
     * when not type 2, is therefore never matched.
     */
    @Override
    public final boolean containsNode(AbstractNodeCursor li) {
        XmlNode tmp;
        if (this.namespaceNode != null) {
            return false;
        }
        NamespaceCursor cursor = li instanceof NamespaceCursor ? (NamespaceCursor)li : null;
        if (cursor == null) {
            return false;
        }
        tmp = cursor.node.getNodeType() == 2 ? ((NamespaceNode)cursor.node).getOwnerElement() : cursor.node.getNextSibling();
        while (tmp != null) {
            if (tmp == this.node) {
                return true;
            }
            tmp = tmp.getNextSibling();
        }
        return false;
    }

    /**
     * For namespace nodes: "xml" for the document's xmlns attribute, an empty name for the
     * declaration named "xmlns", otherwise the node name.
     */
    @Override
    public final String getLocalName() {
        String string;
        if (this.namespaceNode != null) {
            if (this.namespaceNode == this.getDocument().getXmlnsAttribute()) {
                return "xml";
            }
            if ("xmlns".equals(this.namespaceNode.getName())) {
                return StringUtils2.EMPTY;
            }
            return this.namespaceNode.getNodeName();
        }
        switch (this.getNodeType()) {
            default: {
                string = StringUtils2.EMPTY;
                break;
            }
            case 1: 
            case 2: 
            case 3: 
            case 7: {
                // No break is needed; this is the last case, so control leaves the switch.
                string = this.node.getNodeName();
            }
        }
        return string;
    }

    /**
     * Finds the current attribute by identity in its owner's list, then moves to the next one
     * outside the xmlns namespace. Example: with attributes [a, xmlns:p, b] and the cursor on a,
     * it moves to b; on b, or with a not found in the list, it returns false.
     */
    @Override
    public final boolean moveToNextAttribute() {
        if (this.node == null) {
            return false;
        }
        if (this.getNodeType() != 2) {
            return false;
        }
        ElementNode element = ((NamespaceNode)this.node).getOwnerElement();
        if (element == null) {
            return false;
        }
        int cnt = element.getAttributes().size();
        int pos = 0;
        while (pos < cnt && element.getAttributes().get(pos) != this.node) {
            ++pos;
        }
        if (pos == cnt) {
            return false;
        }
        while (++pos < cnt) {
            if ("http://www.w3.org/2000/xmlns/".equals(element.getAttributes().get(pos).getNamespaceUri())) continue;
            this.node = element.getAttributes().get(pos);
            this.setNamespaceNode(null);
            return true;
        }
        return false;
    }

    /**
     * Both the node and the namespace node must be the same objects; equal content is not enough.
     */
    @Override
    public final boolean isSameNode(AbstractNodeCursor li) {
        NamespaceCursor nli = li instanceof NamespaceCursor ? (NamespaceCursor)li : null;
        return nli != null && this.node == nli.node && this.namespaceNode == nli.namespaceNode;
    }

    @Override
    public final String getLanguage() {
        return this.node.getDefaultEncoding();
    }

    /**
     * Namespace nodes report an empty namespace URI regardless of the declaration's own URI.
     */
    @Override
    public final String getNamespaceUri() {
        if (this.namespaceNode != null) {
            return StringUtils2.EMPTY;
        }
        return this.node.getNamespaceUri();
    }

    /**
     * "xml" always succeeds by selecting the document's xmlns attribute. Otherwise, on kind 1, the
     * current element and then its following element siblings are searched for an xmlns-namespace
     * attribute whose name equals localName. The search stops at the first sibling that is not an
     * ElementNode.
     */
    @Override
    public final boolean moveToLocalName(String localName) {
        if ("xml".equals(localName)) {
            this.setNamespaceNode(this.getDocument().getXmlnsAttribute());
            return true;
        }
        if (this.getNodeType() != 1) {
            return false;
        }
        XmlNode child = this.node;
        ElementNode candidate = child instanceof ElementNode ? (ElementNode)child : null;
        do {
            NamespaceNode attr;
            if (candidate.hasAttributes()) {
                for (int i = 0; i < candidate.getAttributes().size(); ++i) {
                    attr = candidate.getAttributes().get(i);
                    if (!"http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceUri()) || !StringUtils2.equalsSafe(attr.getName(), localName)) continue;
                    this.setNamespaceNode(attr);
                    return true;
                }
            }
            XmlNode sibling = NamespaceCursor.nextSiblingOf(candidate);
            candidate = sibling instanceof ElementNode ? (ElementNode)sibling : null;
        } while (candidate != null);
        return false;
    }

    /**
     * The lookup runs only when hasNonXmlnsAttributes is true, so it needs an element with an
     * ordinary attribute and no current namespace node.
     */
    @Override
    public final boolean moveToQualifiedName(String localName, String namespaceURI) {
        NamespaceNode attr;
        if (this.hasNonXmlnsAttributes() && (attr = this.node.getAttributes().findAttribute(localName, namespaceURI)) != null) {
            this.node = attr;
            this.setNamespaceNode(null);
            return true;
        }
        return false;
    }

    @Override
    public final String moveToAttribute(String localName) {
        return super.moveToAttribute(localName);
    }

    /**
     * Query only; it never moves the cursor. Always false on a namespace node.
     */
    @Override
    public final boolean skipElement() {
        if (this.namespaceNode != null) {
            return false;
        }
        int ntype = this.getNodeType();
        return (ntype == 0 || ntype == 1) && this.firstChildNode(this.node) != null;
    }

    /**
     * From kind 4, following nodes of types 3, 4, 13 and 14 are passed over so the whole text run
     * counts as one step; other kinds take a single findNextNode step.
     */
    @Override
    public final boolean moveToNextNode() {
        int nodeKind;
        XmlNode n;
        if (this.namespaceNode != null) {
            return false;
        }
        n = this.node;
        if (this.getNodeType() == 4) {
            do {
                if ((n = this.findNextNode(n)) != null) continue;
                return false;
            } while ((nodeKind = n.getNodeType()) == 3 || nodeKind == 4 || nodeKind == 13 || nodeKind == 14);
        } else {
            n = this.findNextNode(n);
        }
        if (n == null) {
            return false;
        }
        this.node = n;
        return true;
    }

    /**
     * Moves to the last following sibling (type 5 siblings skipped) of the current node, or of the
     * owner element when on a NamespaceNode; with no such sibling it lands on that node or owner
     * itself. A null owner leaves the cursor unchanged.
     */
    @Override
    public final void skipAll() {
        XmlNode iNode;
        XmlNode xmlNode = this.node;
        NamespaceNode p = xmlNode instanceof NamespaceNode ? (NamespaceNode)xmlNode : null;
        iNode = p != null ? p.getOwnerElement() : xmlNode;
        if (iNode == null) {
            return;
        }
        XmlNode next = iNode;
        while ((iNode = NamespaceCursor.nextSiblingOf(next)) != null) {
            next = iNode;
        }
        this.node = next;
        this.setNamespaceNode(null);
    }

    /**
     * The constructor may derive namespaceNode from the node; it is overwritten so the copy
     * matches a namespace node reached by a move. A writable names list is copied, a read-only one
     * shared.
     */
    @Override
    public final AbstractNodeCursor copy() {
        NamespaceCursor copy = new NamespaceCursor(this.node);
        copy.namespaceNode = this.namespaceNode;
        copy.namespaces = this.namespaces != null && !this.namespaces.isReadOnly() ? NodeList2.copyOf(this.namespaces) : this.namespaces;
        return copy;
    }

    /**
     * False on a namespace node or a non-element; otherwise true as soon as one attribute lies
     * outside the xmlns namespace.
     */
    public final boolean hasNonXmlnsAttributes() {
        if (this.namespaceNode != null) {
            return false;
        }
        XmlNode child = this.node;
        ElementNode el = child instanceof ElementNode ? (ElementNode)child : null;
        if (el != null && el.hasAttributes()) {
            for (int i = 0; i < this.node.getAttributes().size(); ++i) {
                if ("http://www.w3.org/2000/xmlns/".equals(this.node.getAttributes().get(i).getNamespaceUri())) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike a plain query, on success this moves the cursor onto the first attribute outside the
     * xmlns namespace and clears the namespace state.
     */
    @Override
    public final boolean hasAttributes() {
        if (this.getNodeType() != 1) {
            return false;
        }
        XmlNode child = this.node;
        ElementNode el = child instanceof ElementNode ? (ElementNode)child : null;
        if (!el.hasAttributes()) {
            return false;
        }
        for (int i = 0; i < this.node.getAttributes().size(); ++i) {
            NamespaceNode nn = this.node.getAttributes().get(i);
            if ("http://www.w3.org/2000/xmlns/".equals(nn.getNamespaceUri())) continue;
            this.node = nn;
            this.setNamespaceNode(null);
            return true;
        }
        return false;
    }

    /**
     * Starts a namespace walk: xmlns attributes of the current element, then those of following
     * element siblings unless type is 2, taking the first prefix declarePrefix has not seen.
     * Example: if prefix a is already recorded, xmlns:a is passed over and the next declaration is
     * tried.
     */
    @Override
    public final boolean moveToChild(int type) {
        if (this.getNodeType() != 1) {
            return false;
        }
        XmlNode child = this.node;
        ElementNode iNode = child instanceof ElementNode ? (ElementNode)child : null;
        do {
            NamespaceNode attr;
            if (iNode.hasAttributes()) {
                for (int i = 0; i < iNode.getAttributes().size(); ++i) {
                    attr = iNode.getAttributes().get(i);
                    if (!"http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceUri()) || this.declarePrefix(attr.getName(), attr.getValue())) continue;
                    this.setNamespaceNode(attr);
                    return true;
                }
            }
            if (type == 2) {
                return false;
            }
            XmlNode sibling = NamespaceCursor.nextSiblingOf(iNode);
            iNode = sibling instanceof ElementNode ? (ElementNode)sibling : null;
        } while (iNode != null);
        // Only type 0 falls back to the document's xmlns attribute, and only when its name is not
        // yet recorded.
        if (type == 0) {
            if (this.declarePrefix(this.getDocument().getXmlnsAttribute().getName(), this.getDocument().getXmlnsAttribute().getValue())) {
                return false;
            }
            this.setNamespaceNode(this.getDocument().getXmlnsAttribute());
            return true;
        }
        return false;
    }

    @Override
    public final boolean moveToNext() {
        XmlNode iNode;
        if (this.namespaceNode != null) {
            this.setNamespaceNode(null);
            return true;
        }
        if (this.node.getNodeType() == 2) {
            iNode = ((NamespaceNode)this.node).getOwnerElement();
            if (iNode == null) {
                return false;
            }
        } else {
            iNode = NamespaceCursor.nextSiblingOf(this.node);
            if (iNode == null) {
                return false;
            }
        }
        this.node = iNode;
        this.setNamespaceNode(null);
        return true;
    }

    /**
     * Continues the walk from the current namespace node; false when there is none or it is the
     * document's xmlns attribute, which ends every type 0 walk.
     */
    @Override
    public final boolean moveToNamespace(int type) {
        if (this.namespaceNode == this.getDocument().getXmlnsAttribute()) {
            return false;
        }
        if (this.namespaceNode == null) {
            return false;
        }
        ElementNode element = this.namespaceNode.getOwnerElement();
        if (element == null) {
            return false;
        }
        // The current declaration is located by identity; if it is missing from its owner's list
        // the walk stops.
        int cnt = element.getAttributes().size();
        int pos = 0;
        while (pos < cnt && element.getAttributes().get(pos) != this.namespaceNode) {
            ++pos;
        }
        if (pos == cnt) {
            return false;
        }
        for (int nextpos = pos + 1; nextpos < cnt; ++nextpos) {
            if ("http://www.w3.org/2000/xmlns/".equals(element.getAttributes().get(nextpos).getNamespaceUri())) {
                NamespaceNode nn = element.getAttributes().get(nextpos);
                if (!this.declarePrefix(nn.getName(), nn.getValue())) {
                    this.setNamespaceNode(nn);
                    return true;
                }
            }
        }
        // Type 2 limits the walk to the owner element; otherwise following element siblings are
        // searched the same way as in moveToChild.
        if (type == 2) {
            return false;
        }
        XmlNode current = NamespaceCursor.nextSiblingOf(element);
        ElementNode el = current instanceof ElementNode ? (ElementNode)current : null;
        while (el != null) {
            NamespaceNode nn3;
            if (el.hasAttributes()) {
                for (pos = 0; pos < el.getAttributes().size(); ++pos) {
                    nn3 = el.getAttributes().get(pos);
                    if (!"http://www.w3.org/2000/xmlns/".equals(nn3.getNamespaceUri()) || this.declarePrefix(nn3.getName(), nn3.getValue())) continue;
                    this.setNamespaceNode(nn3);
                    return true;
                }
            }
            current = NamespaceCursor.nextSiblingOf(el);
            el = current instanceof ElementNode ? (ElementNode)current : null;
        }
        if (type == 0) {
            if (this.declarePrefix(this.getDocument().getXmlnsAttribute().getName(), this.getDocument().getXmlnsAttribute().getValue())) {
                return false;
            }
            this.setNamespaceNode(this.getDocument().getXmlnsAttribute());
            return true;
        }
        return false;
    }

    /**
     * The argument is passed to getElementById, so it moves to the element whose ID matches it.
     */
    @Override
    public final boolean moveToPrefix(String prefix) {
        ElementNode result = this.getDocument().getElementById(prefix);
        if (result == null) {
            return false;
        }
        this.node = result;
        this.setNamespaceNode(null);
        return true;
    }

    /**
     * Takes li's position only when both cursors resolve to the same getDocument result. li's
     * names list is not copied: setNamespaceNode appends li's namespace name to this cursor's
     * list, or clears the list when li has none.
     */
    @Override
    public final boolean moveToNode(AbstractNodeCursor li) {
        NamespaceCursor nli = li instanceof NamespaceCursor ? (NamespaceCursor)li : null;
        if (nli != null && this.getDocument() == nli.getDocument()) {
            this.node = nli.node;
            this.setNamespaceNode(nli.namespaceNode);
            return true;
        }
        return false;
    }

    /**
     * A namespace node reports its local name; otherwise kinds 1, 2, 3 and 7 use the node's
     * getName and all others StringUtils2.EMPTY.
     */
    @Override
    public final String getName() {
        String string;
        if (this.namespaceNode != null) {
            return this.getLocalName();
        }
        switch (this.getNodeType()) {
            default: {
                string = StringUtils2.EMPTY;
                break;
            }
            case 1: 
            case 2: 
            case 3: 
            case 7: {
                string = this.node.getName();
            }
        }
        return string;
    }
}
