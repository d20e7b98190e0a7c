/*
 * Adds no state to SlotArrayHolder and only forwards the given parent to that constructor.
 */
package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;

public class ArraySlotLeaf extends SlotArrayHolder
{

    /**
     * @param parent 父节点
     */
    public ArraySlotLeaf(TreeNode parent)
    {
        super(parent);
    }
}
