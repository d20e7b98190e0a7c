/*
 * Base tree node with a lazily created child list; parent, index, line and position are left to
 * subclasses. addChild appends a plain child and calls its setParent and setIndex, while a list
 * node donates its children instead of being added. removeChild and reindexFrom keep each child's
 * index equal to its position, and toTreeString renders nested parenthesised text.
 */
package app.forms.engine.impl.base.tree;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.collections.ResizableList;

public abstract class AbstractTreeNode implements TreeNode {
    /**
     * Stays null until a first child is added or a list is adopted; the getters treat null as zero
     * children.
     */
    private ResizableList children;

    public AbstractTreeNode() {
    }

    public AbstractTreeNode(TreeNode parent) {
    }

    @Override
    public TreeNode getChild(int index) {
        // An index at or past the size gives null instead of throwing.
        return this.children != null && index < this.children.size() ? (AbstractTreeNode)this.children.getAt(index) : null;
    }

    @Override
    public int getChildCount() {
        return this.children == null ? 0 : this.children.size();
    }

    @Override
    public TreeNode getParent() {
        return null;
    }

    @Override
    public int getLine() {
        return 0;
    }

    @Override
    public int getEnd() {
        return 0;
    }

    @Override
    public void setParent(TreeNode parent) {
    }

    @Override
    public void addChild(TreeNode node) {
        if (node == null) {
            return;
        }

        // The cast requires node to be an AbstractTreeNode, otherwise a ClassCastException is
        // thrown.
        AbstractTreeNode abstractChild = (AbstractTreeNode)node;

        // a list node hands over its children instead of being added itself
        if (abstractChild.isList()) {
            // A list that shares this node's own list object would copy that list into itself, so
            // it is refused.
            if (this.children != null && this.children == abstractChild.children) {
                throw new InvalidStateException("attempt to add child list to itself");
            }

            ResizableList otherChildren = abstractChild.children;
            if (otherChildren != null) {
                if (this.children != null) {
                    int count = otherChildren.size();

                    for (int i = 0; i < count; ++i) {
                        TreeNode child = (TreeNode)abstractChild.children.getAt(i);
                        this.children.addItem(child);
                        child.setParent(this);
                        // For example, with 3 existing children the first copied child gets index
                        // 3.
                        child.setIndex(this.children.size() - 1);
                    }

                    return;
                }

                // The list object is shared with the donor, not copied, so later changes to either
                // list show in both.
                this.children = otherChildren;
                // Reindexing from 0 sets each adopted child's index and sets its parent to this
                // node.
                this.attachChildren();
            }
        } else {
            if (this.children == null) {
                this.children = new ResizableList();
            }

            this.children.addItem(node);
            abstractChild.setParent(this);
            abstractChild.setIndex(this.children.size() - 1);
        }
    }

    @Override
    public void setIndex(int index) {
    }

    public void attachChildren() {
        this.reindexFrom(0);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    public void reindexFrom(int startIndex) {
        int count = this.getChildCount();

        for (int i = startIndex; i < count; ++i) {
            TreeNode child = this.getChild(i);
            child.setIndex(i);
            child.setParent(this);
        }
    }

    @Override
    public Object removeChild(int index) {
        if (this.children == null) {
            return null;
        }

        AbstractTreeNode child = (AbstractTreeNode)this.children.getAt(index);
        this.children.removeAt(index);
        // Only children after the removed slot shift, so renumbering starts at index; for example,
        // removing index 1 of 4 renumbers the old 2 and 3 as 1 and 2.
        this.reindexFrom(index);
        return child;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public abstract String toString();

    @Override
    public String toTreeString() {
        // For example, A with leaf children B and C gives "(A B C)", while a list node with the
        // same children gives "B C".
        if (this.children != null && this.children.size() != 0) {
            TextBuilder sb = new TextBuilder();
            if (!this.isList()) {
                sb.appendString("(");
                sb.appendString(this.toString());
                sb.append(' ');
            }

            for (int i = 0; this.children != null && i < this.children.size(); ++i) {
                AbstractTreeNode child = (AbstractTreeNode)this.children.getAt(i);
                if (i > 0) {
                    sb.append(' ');
                }

                sb.appendString(child.toTreeString());
            }

            if (!this.isList()) {
                sb.appendString(")");
            }

            return sb.toString();
        } else {
            return this.toString();
        }
    }
}
