/*
 * Holds four named points: head, middle, root and tail. Each passes through duplicate() whenever
 * it is set or read. None starts with a value, so a getter throws NullPointerException until its
 * matching setter has run.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;

/**
 * 含有四个具名插槽的节点。<p>
 * 所有取值与赋值均使用副本。<p>
 */
public class SlotHolder extends StyledView
{
    private FloatPoint head;
    private FloatPoint middle;
    private FloatPoint root;
    private FloatPoint tail;


    public final void setHead(FloatPoint dst)
    {
        this.head = dst.duplicate();
    }

    public final FloatPoint getMiddle()
    {
        return this.middle.duplicate();
    }

    public final FloatPoint getHead()
    {
        return this.head.duplicate();
    }

    public final FloatPoint getTail()
    {
        return this.tail.duplicate();
    }

    public final void setTail(FloatPoint tail)
    {
        this.tail = tail.duplicate();
    }

    public final void setRoot(FloatPoint root)
    {
        this.root = root.duplicate();
    }

    public final FloatPoint getRoot()
    {
        return this.root.duplicate();
    }

    public final void setMiddle(FloatPoint middle)
    {
        this.middle = middle.duplicate();
    }

    /**
     * Protected, so creation goes through a subclass or this package, always with a null parent.
     */
    protected SlotHolder()
    {
        super(null);
    }

}
