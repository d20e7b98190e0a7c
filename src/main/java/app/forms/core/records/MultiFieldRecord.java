/*
 * Carries five int fields and two points, source and target; the points pass through duplicate()
 * on every set and get, while the ints are stored directly.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Point2;

public class MultiFieldRecord extends BaseRecord
{
    private int status;
    private int offset;
    private Point2 source;
    private int mode;
    private int length;
    private Point2 target;
    private int flags;
    
    public final int getStatus()
    {
        return this.status;
    }
    
    public final Point2 getSource()
    {
        return this.source.duplicate();
    }
    
    public final void setLength(int value)
    {
        this.length = value;
    }
    
    /**
     * Calls duplicate() on the argument, so null throws NullPointerException and the stored point
     * is whatever duplicate() returns rather than the caller's reference.
     */
    public final void setSource(Point2 value)
    {
        this.source = value.duplicate();
    }
    
    public final int getFlags()
    {
        return this.flags;
    }
    
    public final int getOffset()
    {
        return this.offset;
    }
    
    public final void setMode(int value)
    {
        this.mode = value;
    }
    
    public final void setStatus(int value)
    {
        this.status = value;
    }
    
    /**
     * Returns duplicate() of the stored point, so the caller receives that result instead of the
     * field itself.
     */
    public final Point2 getTarget()
    {
        return this.target.duplicate();
    }
    
    public final int getLength()
    {
        return this.length;
    }
    
    public final void setOffset(int value)
    {
        this.offset = value;
    }
    
    public final void setFlags(int value)
    {
        this.flags = value;
    }
    
    public final void setTarget(Point2 value)
    {
        this.target = value.duplicate();
    }
    
    public final int getMode()
    {
        return this.mode;
    }
    
    public MultiFieldRecord()
    {
        this.source = new Point2();
        // Both points are created here so the getters can call duplicate() without a null check on
        // a fresh record.
        this.target = new Point2();
    }
}
