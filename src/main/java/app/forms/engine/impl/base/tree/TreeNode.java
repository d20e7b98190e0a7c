/*
 * Contract for mutable, navigable tree nodes that carry position data; AbstractTreeNode's addChild
 * splices in the children of a node whose isList is true instead of adding the node itself.
 */
package app.forms.engine.impl.base.tree;

public interface TreeNode {
    TreeNode getChild(int index);

    int getChildCount();

    int getDepth();

    int getEnd();

    int getIndex();

    int getKind();

    int getLine();

    String getName();

    TreeNode getNextSibling();

    TreeNode getParent();

    int getPriority();

    boolean isList();

    void addChild(TreeNode node);

    Object removeChild(int index);

    void setIndex(int index);

    void setLevel(int level);

    void setLine(int line);

    void setParent(TreeNode parent);

    String toTreeString();
}
