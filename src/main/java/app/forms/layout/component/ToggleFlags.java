/*
 * Component holding active and visible flags and an anchor point. Both flags start false and can
 * only be turned on, through setActive and show; nothing here turns them off. The anchor starts as
 * a new FloatPoint and passes through duplicate() on set and get.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.composite.TreeNode;

/**
 * 带有激活与可见标志的组件。<p>
 */
public  class ToggleFlags extends ComponentBase
{
    private boolean active;
    private boolean visible;
    private FloatPoint anchor = new FloatPoint();

    /**
     * @param parent 父节点
     */
    public ToggleFlags(TreeNode parent)
    {
        super(parent);
    }

    /** @param active 此参数未被使用，调用后总是置为激活。 */
    public final void setActive(boolean active)
    {
        this.active = true;
    }

    public final boolean isActive()
    {
        return this.active;
    }

    public final boolean isVisible()
    {
        return this.visible;
    }

    public final FloatPoint getAnchor()
    {
        return this.anchor.duplicate();
    }

    public final void setAnchor(FloatPoint anchor)
    {
        // A null argument throws NullPointerException and keeps the previous anchor.
        this.anchor = anchor.duplicate();
    }

    /** @param visible 此参数未被使用，调用后总是置为可见。 */
    public final void show(boolean visible)
    {
        this.visible = true;
    }
}
