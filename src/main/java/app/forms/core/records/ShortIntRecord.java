/*
 * Holds kind and tag shorts, size and count ints, and two points that pass through duplicate()
 * whenever they are stored or read.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Point2;

public class ShortIntRecord extends BaseRecord
{
    private short kind;
    private short tag;
    private int size;
    private int count;
    private Point2 first;
    private Point2 second;
    
    public final short getKind()
    {
        return this.kind;
    }
    
    public final int getCount()
    {
        return this.count;
    }
    
    public final void setKind(short value)
    {
        this.kind = value;
    }
    
    /**
     * Null throws NullPointerException, since duplicate() is called on the argument before
     * assignment.
     */
    public final void setFirst(Point2 value)
    {
        this.first = value.duplicate();
    }
    
    public final short getTag()
    {
        return this.tag;
    }
    
    public final int getSize()
    {
        return this.size;
    }
    
    public final void setTag(short value)
    {
        this.tag = value;
    }
    
    public final void setSize(int value)
    {
        this.size = value;
    }
    
    public final Point2 getFirst()
    {
        return this.first.duplicate();
    }
    
    public final void setCount(int value)
    {
        this.count = value;
    }
    
    public final void setSecond(Point2 value)
    {
        this.second = value.duplicate();
    }
    
    public final Point2 getSecond()
    {
        return this.second.duplicate();
    }
    
    public ShortIntRecord()
    {
        this.first = new Point2();
        // Both points start non-null so getFirst and getSecond work before any setter runs.
        this.second = new Point2();
    }
}
