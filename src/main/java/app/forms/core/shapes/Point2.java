/*
 * Shape2 holding x and y floats, both 0 unless copied from another point. The public constructor
 * sets the fill to preset A, and duplicate copies the coordinates along with the Shape2 state.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.Color2;

public class Point2 extends Shape2 {
    public Point2() {
        super();
        setFill(Color2.fromPresetA());
    }

    private Point2(Point2 obj) {
        super(obj);
        x = obj.x;
        y = obj.y;
    }

    private float x;

    public final float getY() {
        return y;
    }

    private float y;

    public final float getX() {
        return x;
    }

    @Override
    protected final Object duplicate() {
        return new Point2(this);
    }

}
