package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

// === NodeValue ===

public abstract class NodeValue extends ValueItem implements ValidationContext,
        app.forms.common.runtime.interop.system.core.Copyable
{
    private static char[] TEXT_ESCAPE_CHARS = {'&', '<', '>'};
    private static char[] ATTRIBUTE_ESCAPE_CHARS = {'"', '&', '<', '>', '\r', '\n'};

    /**
     * Initializes a new instance of the NodeValue class.
     */
    protected NodeValue()
    {
    }
    
    /**
     * Checks if the instance is at the same position as specified
     * navigator.
     * 
     * @param other The navigator to compare.
     * @return true if the instance is at the same position as
     * specified navigator otherwise, false.
     */
    public abstract boolean matches(NodeValue other);
    
    public void moveToEnd()
    {
        while (advance())
        {
        }
    }
    
    final ItemIterable selectWith(XmlDocumentFactory expression, 
            ValidationContext context)
    {
        CompiledExpression xpathExpr = (CompiledExpression)expression;
        if (context == null)
        {
            context = xpathExpr.getContext();
        }
        return xpathExpr.evaluate(new FilterStepExpression(this, context instanceof NamespaceContext ? (NamespaceContext)context : null));
    }
    
    public abstract boolean hasCurrent();
    
    /**
     * Compares the position of the instance with the position of
     * the specified navigator.
     * 
     * @param other The navigator to compare to the instance.
     * @return 2 for the same position, 3 if both have no common
     * root, otherwise 0 or 1.
     */
    public int comparePosition(NodeValue other)
    {
        // Returns 2 when both navigators already sit on the same node, before any containment test
        // runs.
        if (matches(other)) return 2;
        // Returns 0 when this node is an ancestor of the other one, found by walking the other
        // upward.
        if (containsNode(other)) return 0;
        if (other.containsNode(this)) return 1;
        
        // Works on copies, so the navigators passed in are never moved by the comparison.
        NodeValue child = this.copy();
        NodeValue parent = other.copy();
        child.moveToEnd();
        parent.moveToEnd();
        // After moving both copies as far up as advance allows, differing tops mean there is no
        // common root, so the result is 3.
        if (!child.matches(parent)) return 3;
        // Find common parent and depth level
        child.moveTo(this);
        parent.moveTo(other);
        // Counts how many advance steps each node is from the top; for example, a node three
        // levels below the root gives a distance of 3.
        int distanceChild = 0;
        while (child.advance())
            distanceChild++;
        child.moveTo(this);
        int distanceParent = 0;
        while (parent.advance())
            distanceParent++;
        parent.moveTo(other);
        // Unify depth level
        int topDistance = distanceChild;
        // Raises the deeper copy until both copies are the same distance from the top, so they can
        // then be moved upward in step.
        while (topDistance > distanceParent)
        {
            child.advance();
            topDistance--;
        }
        int parentLevel = distanceParent;
        while (parentLevel > topDistance)
        {
            parent.advance();
            parentLevel--;
        }
        //Find common parent
        while (child.matches(parent) == false)
        {
            child.advance();
            parent.advance();
            topDistance--;
        }
        // Find the child
        child.moveTo(this);
        // Adds one level so each copy is placed on the child of the common ancestor that lies on
        // its own path.
        topDistance++;
        while (distanceChild > topDistance)
        {
            child.advance();
            distanceChild--;
        }
        parent.moveTo(other);
        while (distanceParent > topDistance)
        {
            parent.advance();
            distanceParent--;
        }
        // With kind 3 on the child's side, it comes first only if the other branch is also kind 3
        // and is reached by moving to later attributes.
        if (child.nodeKind() == 3)
        {
            if (parent.nodeKind() != 3)
            {
                return 0;
            }
            while (child.moveToNextAttribute())
            {
                if (child.matches(parent))
                {
                    return 0;
                }
            }
            return 1;
        }
        if (parent.nodeKind() == 3)
        {
            return 1;
        }

        // Kind 2 gets the same treatment, except that later nodes are reached with nextSibling
        // instead of the attribute walk.
        if (child.nodeKind() == 2)
        {
            if (parent.nodeKind() != 2)
            {
                return 0;
            }
            while (child.nextSibling())
            {
                if (child.matches(parent))
                {
                    return 0;
                }
            }
            return 1;
        }

        // For any other kind, the order comes from scanning forward with nextChild from the
        // child's branch to see whether it reaches the other branch.
        while (child.nextChild())
        {
            if (child.matches(parent))
            {
                return 0;
            }
        }
        return 1;
        
    }
    
    public boolean containsNode(NodeValue other)
    {
        if (other != null)
        {
            // Scans the ancestors of the other node on a copy, so the navigator passed in does not
            // move; a null argument returns false.
            NodeValue otherClone = other.copy();
            while (otherClone.advance())
            {
                if (this.matches(otherClone))
                    return true;
            }
        }
        return false;
    }
    
    /**
    * Returns the kind of the node.
    * 
    * @return The kind of the node.
    */
    public abstract int nodeKind();
    
    /**
     * Moves to the attribute with the specified index.
     * 
     * @return true if found otherwise returns false.
     */
    public abstract boolean moveToAttribute(int index);
    
    /**
     * Creates a copy of the navigator object that is currently 
     * pointing to the same node as instance.
     * 
     * @return A new navigator object pointing to the same node 
     * as instance.
     */
    public abstract NodeValue copy();
    
    /**
     * Moves to the attribute with the specified local name.
     * 
     * @param localName The name of the attribute (without any
     * namespace prefix).
     * 
     * @return true if the attribute is moved to otherwise false.
     */
    public boolean matchesLocalName(String localName)
    {
        if (moveToFirstAttribute())
        {
            do
            {
                if (StringUtils2.equalsSafe(this.localName(), localName))
                    return true;
            }
            while (moveToNextAttribute());
            advance();
        }
        return false;
    }
    
    public abstract boolean moveToName(String name);
    
    /**
     * Moves to the node with the specified name and 
     * namespace.
     * 
     * @param name The local name of the node.
     * @param namespaceUri The namespace associated to the 
     * node.
     * 
     * @return true if the node is moved to otherwise false.
     */
    public boolean matchesName(String name, String namespaceUri)
    {
        if (hasCurrent())
        {
            do
            {
                if (StringUtils2.equalsSafe(this.localName(), name) && 
                    StringUtils2.equalsSafe(this.namespaceUri(), namespaceUri))
                    return true;
            }
            while (nextSibling());
            advance();
        }
        return false;
    }
    
    public abstract boolean moveUp();
    
    /**
     * Kinds 2 and 3 are rejected at once; otherwise the navigator advances and then calls moveUp,
     * and the return only reports whether the advance step worked.
     */
    public boolean skipNode()
    {
        int kind = nodeKind();
        if (kind == 2 || 
            kind == 3)
            return false;
        if (!advance())
            return false;
        moveUp();
        return true;
    }

    public boolean moveUpAndAdvance()
    {
        if (!moveUp()) return false;
        advance();
        return true;
    }
    
    public abstract boolean nextSibling();

    public abstract boolean advance();

    public abstract String namespaceUri();
    
    public abstract boolean moveToNextAttribute(int index);
    
    public abstract boolean moveTo(NodeValue other);
    
    public abstract boolean nextChild();

    public abstract String stringValue();
    
    public boolean moveToFirstAttribute()
    {
        return moveToAttribute(0);
    }

    /**
     * Returns the attribute "lang" if found, otherwise an empty string.
     */
    public String getLanguage()
    {
        // Searches from this node through each node reached by repeated advance calls, so a lang
        // value found higher up applies here too; kinds 2 and 3 first advance once.
        NodeValue tmp = this.copy();
        int kind = tmp.nodeKind();
        if (kind == 2 || 
            kind == 3)
            tmp.advance();

        do 
        {
            if (tmp.matchesName("lang", "http://www.w3.org/XML/1998/namespace"))
                return tmp.getValue();
        }
        while (tmp.advance());
        return StringUtils2.EMPTY;
    }

    @Override
    public String toString()
    {
        return getValue();
    }

    @Override
    public String getUri(String name)
    {
        NodeValue oClone = copy();
        // Any kind other than 1 first advances once, so the attribute lookup starts from the node
        // reached that way.
        if (oClone.nodeKind() != 1)
            oClone.advance();
        if (oClone.matchesLocalName(name))
        {
            return oClone.getValue();
        }
        return null;
    }

    /**
     * The prefix bound to the namespace URI in scope at this node (searched from the element, or
     * from the parent of any other node), or null when none is bound.
     */
    public String lookupPrefix(String namespaceUri)
    {
        if (namespaceUri == null)
            return null;
        NodeValue tmp = this.copy();
        if (tmp.nodeKind() != 1 && !tmp.advance())
            return null;
        if (tmp.moveToAttribute(0))
        {
            do
            {
                if (namespaceUri.equals(tmp.stringValue()))
                    return tmp.localName();
            }
            while (tmp.moveToNextAttribute(0));
        }
        return null;
    }

    public ItemIterable select(XmlDocumentFactory expression)
    {
        return selectWith(expression, null);
    }

    public boolean moveToNextAttribute()
    {
        return moveToNextAttribute(0);
    }

    public abstract String localName();

    public abstract String getQualifiedName();
    
    public XmlDocumentFactory compile(String xpath)
    {
        return XmlDocumentFactory.parse(xpath);
    }

    /**
     * Selects the nodes of the given kind; kind 9 selects every node.
     */
    public ItemIterable selectByKind(int nodeKind)
    {
        NodeValue.NodeIterator iterator = new NodeValue.NodeIterator();
        iterator.navigator = this;
        iterator.kind = nodeKind;
        iterator.start = this;
        iterator.initialKind = nodeKind;
        // State -2 means not yet started; the first typedIterator call turns it into 0 and hands
        // back this same object.
        iterator.state = -2;
        return new NodeValue.NodeSequence(iterator, 0);
    }
    
    // === NodeValue.NodeIterator ===
    static final class NodeIterator 
        implements app.forms.core.collections.Traversable<Object>, 
            app.forms.core.collections.Cursor<Object>
    {
        NodeValue navigator;
        int state;
        int kind;
        private Object current;
        int initialKind;
        NodeValue start;
        private NodeValue reusable;//Reusable object.
        private NodeValue cursor;

        private NodeIterator()
        {
        }

        @Override
        public final void dispose()
        {
            state = -1;
        }

        @Override
        public final boolean hasNext()
        {
            // Sets state to -1 before the switch, so an exception or a false return leaves the
            // iterator ended.
            long _state = state;
            state = -1;
            switch ((int)_state)
            {
                case 0:
                    if (!navigator.moveUp())
                        return false;
                    navigator.advance();
                    // Case 0 moves the navigator up, advances it, and keeps a copy for the scan,
                    // so the caller's navigator is moved by the first hasNext call.
                    cursor = navigator.copy();
                    cursor.moveUp();
                    reusable = null;
                    break;
                case 1:
                    if (!cursor.nextChild())
                    {
                        state = -1;
                        return false;
                    }
                    break;
                default:
                    return false;
            }

            // Kind 9 accepts every node.
            while (kind != 9 && 
                cursor.nodeKind() != kind)
            {
                if (!cursor.nextChild()) 
                {
                    state = -1;
                    return false;
                }
            }

            // Reuses one navigator for every result, so the object from next is changed by the
            // next hasNext call and must be copied if it is kept.
            if (reusable == null)
                reusable = cursor.copy();
            else
                reusable.moveTo(cursor);
            current = reusable;
            state = 1;
            return true;
        }

        @Override
        public final app.forms.core.collections.Cursor<Object> typedIterator()
        {
            AtomicInteger atoInt = new AtomicInteger(state);
            // Only the first caller gets this instance; any later call builds a new iterator with
            // its own state.
            if (atoInt.compareAndSet(-2, 0))
            {
                state = atoInt.intValue();
                return this;
            }
            NodeValue.NodeIterator tempVar = new NodeValue.NodeIterator();
            tempVar.navigator = this.start;
            tempVar.kind = this.initialKind;
            return tempVar;
        }

        @Override
        public final app.forms.core.collections.Cursor<Object> iterator()
        {
            return typedIterator();
        }

        @Override
        public final Object next()
        {
            return current;
        }

        @Override
        public final void remove()
        {
            throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException();
        }
    }
    
    // === NodeValue.NodeSequence ===
    static final class NodeSequence extends ItemIterable
    {
        private int count;
        private lib.runtime.core.internal.compat.system.collections.TypedIterable source;
        private lib.runtime.core.internal.compat.system.collections.GenericIterator iterator;

        /**
         * Initializes a new instance of the NodeSequence class.
         */
        public NodeSequence(lib.runtime.core.internal.compat.system.collections.TypedIterable source, int i)
        {
            this.source = source;
            // Skips the first i items, so a copy2 call rebuilds the sequence at the same position
            // by replaying the moveNext calls.
            for (int i1 = 0; i1 < i; i1++)
                moveNext();
        }

        @Override
        public final ItemIterable copy()
        {
            return new NodeValue.NodeSequence(source, count);
        }

        @Override
        public final boolean moveNext()
        {
            if (iterator == null)
                iterator = source.typedIterator();
            if (!iterator.hasNext()) return false;
            count++;
            return true;
        }

        @Override
        public final int getPosition()
        {
            return count;
        }

        @Override
        public final NodeValue getCurrent()
        {
            // Returns null before the first moveNext, when count is still 0.
            if (count == 0) return null;
            return (NodeValue)iterator.next();
        }
    }
    
}
