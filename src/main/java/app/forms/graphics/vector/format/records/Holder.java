/*
 * Entity holding one FloatRect, which starts as a new FloatRect so that getRect works before any
 * setRect.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.FloatRect;

public class Holder extends Entity {
    private FloatRect rect = new FloatRect();

    public final
    FloatRect
    getRect
    (
 )
    {
        return this.rect.copyRect();
    }

    public final
    void
    setRect
    (FloatRect
     value)
    {
        // A null value throws NullPointerException here, which leaves the old rect in place.
        this.rect = value.copyRect();
    }
}
