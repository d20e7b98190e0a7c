/*
 * Base of the component types here: it forwards the parent to TreeNode and adds an enabled flag
 * that its accessors read and write with no other effect.
 */
package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;

/**
 * 组件节点的基本类型。<p>
 */
public class ComponentBase extends TreeNode
{
    /** 节点是否启用，默认启用。 */
    private boolean enabled = true;
    /**
     * @param parent 父节点
     */
    public ComponentBase(TreeNode parent)
    {
        super(parent);
    }
    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    public final boolean isEnabled()
    {
        return this.enabled;
    }
}
