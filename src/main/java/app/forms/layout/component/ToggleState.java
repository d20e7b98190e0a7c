package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.composite.TreeNode;

/**
 * 带有激活状态标志与目标点的组件。<p>
 */
public class ToggleState extends ComponentBase
{

    /**
     * Starts false, and no parameter affects it except the one passed to setEnabled2.
     */
    private boolean enabled2;
    /**
     * The target starts as a fresh point, so getTarget can run before setTarget.
     */
    private FloatPoint target = new FloatPoint();

    public ToggleState(TreeNode parent)
    {
        super(parent);
    }

    public final void setEnabled2(boolean enabled)
    {
        this.enabled2 = enabled;
    }

    public final boolean isEnabled2()
    {
        return this.enabled2;
    }

    /**
     * @return 目标点的副本
     */
    public final FloatPoint getTarget()
    {
        return this.target.duplicate();
    }

    /**
     * Stores a copy; a null argument throws NullPointerException.
     */
    public final void setTarget(FloatPoint target)
    {
        this.target = target.duplicate();
    }

}
