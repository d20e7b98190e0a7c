/*
 * Component holding a line-segment flag and a target point. The flag is set straight from the
 * argument, while the target starts as a new FloatPoint and passes through duplicate() on every
 * set and get.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.composite.TreeNode;

/**
 * 带有激活状态标志与目标点的组件。<p>
 */
public class ToggleState extends ComponentBase
{

    /**
     * Starts false, and no parameter affects it except the one passed to setLineSegment.
     */
    private boolean lineSegment;
    private FloatPoint target = new FloatPoint();

    public ToggleState(TreeNode parent)
    {
        super(parent);
    }

    public final void setLineSegment(boolean enabled)
    {
        this.lineSegment = enabled;
    }

    public final boolean isLineSegment()
    {
        return this.lineSegment;
    }

    /**
     * @return 目标点的副本
     */
    public final FloatPoint getTarget()
    {
        return this.target.duplicate();
    }

    /**
     * A null argument throws NullPointerException and keeps the previous target.
     */
    public final void setTarget(FloatPoint target)
    {
        this.target = target.duplicate();
    }

}
