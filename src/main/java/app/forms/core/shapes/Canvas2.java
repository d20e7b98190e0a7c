/*
 * Image options with an int density, 32 until setDensity changes it, and a read-only long seed
 * starting at 0. The public constructor sets dimensions to a 96.0 by 96.0 PointD. duplicate copies
 * through the private copy constructor.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.AbstractImageOptions;

public class Canvas2 extends AbstractImageOptions {


    public Canvas2() {
        setDimensions(new PointD(96.0, 96.0));
    }

    private Canvas2(Canvas2 obj) {
        super(obj);
        this.seed = obj.seed;
    }

    public final int getDensity() {
        return density;
    }

    public final long getSeed() {
        return seed;
    }

    public final void setDensity(int value) {
        density = value;
    }

    @Override
    protected final Object duplicate() {
        return new Canvas2(this);
    }

    private long seed;

    {
        seed = 0;
    }

    private int density;

    {
        density = 32;
    }

}
