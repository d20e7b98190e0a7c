package app.forms.model.fields;

import app.forms.imaging.drawing.Rectangle2;

/**
 * Element record holding a transform array, stored and returned by reference, may be null.
 */
public final class TransformListSpec extends ElementBase {
    private Rectangle2[] transforms;

    public TransformListSpec(BaseSpec spec) {
      super(spec);
    }

    public final void setTransforms(Rectangle2[] value) {
        this.transforms = value;
    }

    public final Rectangle2[] getTransforms() {
        return this.transforms;
    }
}
