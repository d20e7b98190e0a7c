/*
 * Keeps one Point2 that is passed through duplicate() whenever it is stored or read.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Point2;

public class RefHolder extends BaseRecord
{
    private Point2 ref;
    
    public final void setRef(Point2 value)
    {
        this.ref = value.duplicate();
    }
    
    public final Point2 getRef()
    {
        return this.ref.duplicate();
    }
    
    public RefHolder()
    {
        // Starts non-null, so getRef works before setRef; setRef(null) throws
        // NullPointerException.
        this.ref = new Point2();
    }
}
