/*
 * Holds two points, each passed through duplicate() when set and when read. Both start null, so a
 * getter called before its setter throws NullPointerException, and so does a setter given null.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;

/**
 * 含有两个命名插槽的界面。<p>
 */
public class PairSlots extends StyledView
{
    private FloatPoint first;

    public final FloatPoint getFirst()
    {
        return this.first.duplicate();
    }

    public final FloatPoint getSecond()
    {
        return this.second.duplicate();
    }

    public final void setFirst(FloatPoint first)
    {
        this.first = first.duplicate();
    }

    public final void setSecond(FloatPoint second)
    {
        this.second = second.duplicate();
    }

    private FloatPoint second;

    protected PairSlots()
    {
        super(null);
    }
}
