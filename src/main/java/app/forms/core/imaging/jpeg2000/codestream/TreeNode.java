/*
 * Stores a key and a count for a node linked to one parent and one child, forming a chain rather
 * than a branching tree.
 */
package app.forms.core.imaging.jpeg2000.codestream;

// A tree node with a key, a count, a parent and a child
class TreeNode {
    private long count;
    private TreeNode parent;
    private TreeNode child;
    private long key;

    public TreeNode() {}

    public final void setParent(TreeNode value) {
        parent = value;
    }
    public final long getKey() {
        return key;
    }
    public final void setKey(long value) {
        key = value;
    }
    public final void setCount(long value) {
        count = value;
    }
    public final long getCount() {
        return count;
    }
    public final TreeNode getChild() {
        return child;
    }
    public final TreeNode getParent() {
        return parent;
    }
    /**
     * Sets only this node's child link; the child's parent must be set separately with setParent.
     */
    public final void setChild(TreeNode value) {
        child = value;
    }
}
