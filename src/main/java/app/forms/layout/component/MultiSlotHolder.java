/*
 * Holds two points and an array of child components. Both points pass through duplicate() on every
 * set and get, while the array is kept and returned as the same reference.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;

/**
 * 含有两个插槽与节点数组的节点。<p>
 */
public class MultiSlotHolder extends StyledView
{
    private FloatPoint left;
    private FloatPoint right;
    private ComponentBase nodes[];



    public final ComponentBase[] getNodes()
    {
        return this.nodes;
    }

    public final void setNodes(ComponentBase[] nodes)
    {
        this.nodes = nodes;
    }

    /**
     * left starts null, so this throws NullPointerException until setLeft has run, and getRight
     * behaves the same way until setRight has run.
     */
    public final FloatPoint getLeft()
    {
        return this.left.duplicate();
    }

    public final void setRight(FloatPoint right)
    {
        this.right = right.duplicate();
    }

    protected MultiSlotHolder()
    {
        super(null);
    }

    public final FloatPoint getRight()
    {
        return this.right.duplicate();
    }

    public final void setLeft(FloatPoint left)
    {
        this.left = left.duplicate();
    }
}
