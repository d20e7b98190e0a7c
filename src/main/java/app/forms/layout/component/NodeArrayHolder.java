/*
 * Component holding an array of child components, which is stored and returned as the same
 * reference, not copied.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.composite.TreeNode;

/**
 * 含有节点数组的节点。<p>
 */
public class NodeArrayHolder extends ComponentBase
{
    /** 内部节点数组。 */
    private ComponentBase[] childArray;
    /**
     * @param parent 未被使用，父节点总是传入 null。
     */
    public NodeArrayHolder(TreeNode parent)
    {
        super(null);
        {
                FloatRectangle bounds = new FloatRectangle();
            return;
        }
    }

    /**
     * A null array is accepted, and getChildArray then returns null.
     */
    public final void setChildArray(ComponentBase[] children)
    {
        this.childArray = children;
    }

    public final ComponentBase[] getChildArray()
    {
        return this.childArray;
    }
}
