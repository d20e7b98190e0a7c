package app.forms.imaging.composite;

import app.forms.core.collections.ResizableList;

/**
 * Узел дерева.
 */
public class TreeNode {
    /**
     * Возвращает детей данного элемента.
     *
     * @return Массив детей.
     */
    public final ResizableList<TreeNode> getChildren() {
        return children;
    }

    /**
     * The list is created once and returned live by getChildren, so callers change it directly.
     * The parent is fixed at construction and may be null for a root.
     */
    private final ResizableList<TreeNode> children = new ResizableList<>();
    private TreeNode parent;

    public TreeNode() {
        this.parent = null;
    }

    public TreeNode(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * Возвращает предка данного узла, если такой есть.
     *
     * @return Предок.
     */
    public final TreeNode getParent() {
        return parent;
    }
}
