/*
 * Component holding one point that starts as a new FloatPoint, so getSlot works before any set;
 * setSlot and getSlot both go through duplicate().
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.composite.TreeNode;

/**
 * 带有单独关联插槽的组件。<p>
 */
public class SingleSlot extends ComponentBase
{
    /** 内部插槽节点。 */
    private FloatPoint slot = new FloatPoint();

    /**
     * @param parent 父节点
     */
    public SingleSlot(TreeNode parent)
    {
        super(parent);
    }

    /**
     * A null argument throws NullPointerException and leaves the old slot unchanged.
     */
    public final void setSlot(FloatPoint slot)
    {
        this.slot = slot.duplicate();
    }
    /**
     * 取得内部插槽节点的副本。
     */
    public final FloatPoint getSlot()
    {
        return slot.duplicate();
    }
}
