/*
 * Holds an array of points that is stored and returned as the same reference, so element changes
 * made on either side are shared.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatPoint;

/**
 * 含有数组插槽的界面数据。<p>
 */
public class SlotArray extends StyledView
{
    private FloatPoint[] slots;

    public final void setSlots(FloatPoint[] slots)
    {
        this.slots = slots;
    }

    public final FloatPoint[] getSlots()
    {
        return this.slots;
    }


    protected SlotArray()
    {
        super(null);
    }
}
