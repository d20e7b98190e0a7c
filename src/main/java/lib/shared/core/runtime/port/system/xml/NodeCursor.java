package lib.shared.core.runtime.port.system.xml;

/**
 * Walks a set of nodes picked by an XPath expression, one at a time: advance() moves to the
 * next node, getCurrent() is the node reached, getIndex() its 1-based position.
 */
public abstract class NodeCursor implements Cloneable {
    /** Moves to the next node; false when there is none. */
    public abstract boolean advance();

    /** The node reached, or null before the first advance. */
    public abstract AbstractNodeCursor getCurrent();

    /** The 1-based position of the node reached; 0 before the first advance. */
    public abstract int getIndex();

    /** A cursor at the same place that moves on its own. */
    public abstract NodeCursor copy();

    /** The node reached; the same as getCurrent(). */
    public AbstractNodeCursor getCurrentNode() {
        return getCurrent();
    }

    /** How many nodes the whole walk gives, counted on a copy so this cursor stays where it is. */
    public int getCount() {
        // The count runs on a copy, so this cursor keeps its position; when the copy's walk ends
        // its index is the last position reached, and an empty walk gives 0.
        NodeCursor c = copy();
        while (c.advance()) {
            // counting
        }
        return c.getIndex();
    }

    @Override
    public Object clone() {
        return copy();
    }
}
