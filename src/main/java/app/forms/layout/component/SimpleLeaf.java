/*
 * Component with no state of its own that passes its parent to ComponentBase.
 */
package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;

public class SimpleLeaf extends ComponentBase
{
    /**
     * @param parent 父节点
     */
    public SimpleLeaf(TreeNode parent)
    {
        super(parent);
    }
}
