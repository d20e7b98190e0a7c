/*
 * Component holding an array of Rectangle2 values and a separate count. setCount does not look at
 * the array, so the two can differ unless callers keep them in step.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.Rectangle2;

public class Shape2 extends Component {
    private int count;
    private Rectangle2[] rects;

    public final
    void
    setRects
    (Rectangle2
     []
     value)
    {
        rects = value;
    }

    public final
    int
    getCount
    (
 )
    {
        return count;
    }

    public final
    void
    setCount
    (int
     value)
    {
        this.count = value;
    }
}
