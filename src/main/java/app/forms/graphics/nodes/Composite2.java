/*
 * A tree node with an ordered child list, a parent field and an attached flag. addChild and
 * insertChild both link the child's leaf to this node and its owner to the root Document before
 * storing it, so the child knows its document from the moment it is added. Release walks the
 * children, closing and unlinking each one, then empties the list.
 */
package app.forms.graphics.nodes;

import app.forms.core.collections.ResizableList;

public abstract class Composite2 extends Node2
{
    private boolean attached;
    private final ResizableList<Node2> children = new ResizableList<>();
    private Composite2 parent;

    public Composite2()
    {
    }

    public final void insertChild(Node2 _child)
    {
        final int offset = 1;
        // Position is 0 when at least one child exists and -1 when the list is empty. With three
        // children the new one goes to index 0 and the others shift to 1..3; with none it falls
        // through to addChild.
        int position = children.size() > 0 ? 0 : -offset;

        if (position >= 0)
        {
            _child.setLeaf(this);
            _child.setOwner(getRoot());
            if (_child instanceof Composite2)
            {
                parent = (Composite2)_child;
            }
            children.insert(0, _child);
        }
        else
        {
            // no children yet: append instead
            addChild(_child);
        }
    }

    /** The document this node belongs to: the document itself, or the owner set when attached. */
    public final Document getRoot()
    {
        return this instanceof Document ? (Document)this : getOwner();
    }

    public final ResizableList<Node2> getChildren()
    {
        return children;
    }

    public final void addChild(Node2 _child)
    {
        _child.setLeaf(this);
        _child.setOwner(getRoot());
        if (_child instanceof Composite2)
        {
            // Holds the most recently added or inserted Composite2 child, replacing any earlier
            // value.
            parent = (Composite2)_child;
        }
        children.add(_child);
    }

    public final Composite2 getParent()
    {
        return parent;
    }

    public final void setParent(Composite2 _parent)
    {
        parent = _parent;
    }

    @Override
    protected void onRelease()
    {
        final int start = 0;
        int count = children.size();
        
        // The count is taken once before the loop. Each child is closed before its links are
        // cleared, and each slot is nulled before clear empties the list. super.onRelease runs
        // last, after this node's own owner and leaf are already cleared.
        for (int index = start; index < count; ++index)
        {
            Node2 child = children.get(index);
            if (child != null)
            {
                child.close();
                child.setLeaf(null);
                child.setOwner(null);
            }

            children.setItem(index, null);
        }

        parent = null;
        setOwner(null);
        setLeaf(null);
        children.clear();
        super.onRelease();
    }

    public final boolean isAttached()
    {
        return attached;
    }

    public final void setAttached(boolean _attached)
    {
        attached = _attached;
    }
}
