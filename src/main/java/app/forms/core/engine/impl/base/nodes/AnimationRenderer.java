package app.forms.core.engine.impl.base.nodes;

import app.forms.core.engine.impl.base.model.BeginPathRecord;
import app.forms.engine.impl.base.tree.AbstractTreeNode;
import app.forms.engine.impl.base.tree.TreeNode;

/**
 * A CSS parse-tree node that holds one token: the node's kind and name are the token's type and
 * text; a node without a token is a list node whose children are taken over when it is added.
 */
public class AnimationRenderer extends AbstractTreeNode {
    private BeginPathRecord target;
    private TreeNode parent;
    private int childIndex = -1;
    /** First and last token index the node's subtree spans. */
    private int startIndex = -1;
    private int stopIndex = -1;

    public AnimationRenderer() {
    }

    public AnimationRenderer(BeginPathRecord target) {
        this.target = target;
    }

    public BeginPathRecord getTarget() {
        return target;
    }

    @Override
    public int getKind() {
        return target == null ? 0 : target.getType();
    }

    @Override
    public String getName() {
        return target == null ? null : target.getNamespace();
    }

    @Override
    public boolean isList() {
        return target == null;
    }

    @Override
    public int getLine() {
        if (target != null && target.getLine() != 0) {
            return target.getLine();
        }
        return getChildCount() > 0 ? getChild(0).getLine() : 0;
    }

    @Override
    public void setLine(int line) {
        if (target != null) {
            target.setLine(line);
        }
    }

    @Override
    public int getEnd() {
        return getLine();
    }

    @Override
    public int getIndex() {
        if (startIndex == -1 && target != null) {
            return target.getTokenIndex();
        }
        return startIndex;
    }

    @Override
    public int getDepth() {
        if (stopIndex == -1 && target != null) {
            return target.getTokenIndex();
        }
        return stopIndex;
    }

    /** Sets the first token index of the span. */
    public void setStart(int index) {
        this.startIndex = index;
    }

    /** Sets the last token index of the span. */
    @Override
    public void setLevel(int level) {
        this.stopIndex = level;
    }

    @Override
    public int getPriority() {
        return childIndex;
    }

    @Override
    public void setIndex(int index) {
        this.childIndex = index;
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    @Override
    public TreeNode getNextSibling() {
        if (parent == null || childIndex < 0) {
            return null;
        }
        return parent.getChild(childIndex + 1);
    }

    @Override
    public String toString() {
        if (isList()) {
            return "nil";
        }
        String name = getName();
        return name == null ? "<" + getKind() + ">" : name;
    }
}
