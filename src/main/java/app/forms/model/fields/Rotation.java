/*
 * Element keeping a rotation angle, a spin and a pivot rectangle. The setters enforce ranges:
 * angle must lie in [0, 360) and spin in [-360, 360], or an ArgumentOutOfRangeException is thrown.
 */
package app.forms.model.fields;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.drawing.FloatRectangle;

public final class Rotation extends ElementBase {

    private float angle;
    private float spin;
    private FloatRectangle pivot = new FloatRectangle();

    public Rotation(BaseSpec spec) {
        super(spec);
    }

    public void setSpin(float spin) {
        if (spin < -360.0F || spin > 360.0F) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.spin = spin;
    }

    public void applyTo(FloatRectangle value) {
        // pivot is never reassigned; value.copyTo is called with the owned pivot, and getPivot
        // returns that same object. A null value throws NullPointerException.
        value.copyTo(pivot);
    }

    public FloatRectangle getPivot() {
        return pivot;
    }

    public void setAngle(float angle) {
        // The value 360 itself is rejected, so 359.5 passes but a full turn must be given as 0.
        // NaN fails both comparisons and is stored.
        if (angle < 0.0F || angle >= 360.0F) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.angle = angle;
    }

    public float getSpin() {
        return spin;
    }

    public float getAngle() {
        return angle;
    }
}
