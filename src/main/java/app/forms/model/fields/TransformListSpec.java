/*
 * Extends ElementBase with an array of transform rectangles that is stored and returned as the
 * same array reference.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatRectangle;

public final class TransformListSpec extends ElementBase {
    private FloatRectangle[] transforms;

    public TransformListSpec(BaseSpec spec) {
      super(spec);
    }

    public final void setTransforms(FloatRectangle[] value) {
        this.transforms = value;
    }

    public final FloatRectangle[] getTransforms() {
        return this.transforms;
    }
}
