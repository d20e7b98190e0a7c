/*
 * Annotation record storing one AffineTransform2 reading by reference; it starts null, and
 * setReading replaces it without copying or validation.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.AffineTransform2;

public class ValueHolder extends BaseAnnotation {
    public ValueHolder(Descriptor ref) {
        super(ref);
    }

    public final void setReading(AffineTransform2 value)
    {
        reading = value;
    }

    public final AffineTransform2 getReading()
    {
        return reading;
    }

    private AffineTransform2 reading;
}
