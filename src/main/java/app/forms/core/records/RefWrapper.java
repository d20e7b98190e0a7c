/*
 * Keeps one Rect2 that is passed through copy() on both set and get.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Rect2;

public class RefWrapper extends BaseRecord
{
    private Rect2 inner;
    
    public final void setInner(Rect2 value)
    {
        this.inner = value.copy();
    }
    
    public final Rect2 getInner()
    {
        return this.inner.copy();
    }
    
    public RefWrapper()
    {
        // Starts non-null; setInner(null) throws NullPointerException when copy() is called on the
        // argument.
        this.inner = new Rect2();
    }
}
