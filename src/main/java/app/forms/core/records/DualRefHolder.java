/*
 * Extends RefWrapper's rectangle with two points, each stored and returned through duplicate().
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Point2;

public class DualRefHolder extends RefWrapper
{
    private Point2 first;
    private Point2 second;
    
    public final void setFirst(Point2 value)
    {
        // Passing null throws NullPointerException, because duplicate() is called on the argument
        // before anything is stored.
        this.first = value.duplicate();
    }
    
    public final Point2 getFirst()
    {
        return this.first.duplicate();
    }
    
    public final Point2 getSecond()
    {
        return this.second.duplicate();
    }
    
    public final void setSecond(Point2 value)
    {
        this.second = value.duplicate();
    }
    
    public DualRefHolder()
    {
        this.first = new Point2();
        this.second = new Point2();
    }
}
