/*
 * Component holding an array of points. Unlike the single-point types, the array is copied neither
 * on set nor on get, so callers share it.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.composite.TreeNode;

/**
 * 含有数组插槽的组件。<p>
 */
public class SlotArrayHolder extends ComponentBase
{
    /** 内部节点的数组。 */
    private FloatPoint items[];

    /**
     * @param parent 父节点
     */
    public SlotArrayHolder(TreeNode parent)
    {
        super(parent);
    }
    public final void setItems(FloatPoint items[])
    {
        this.items = items;
    }
    public final FloatPoint[] getItems()
    {
        return this.items;
    }

}
