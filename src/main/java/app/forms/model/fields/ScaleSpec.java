/*
 * Extends ComponentBase with a float scale and a float offset, both stored as given and both
 * starting at 0.
 */
package app.forms.model.fields;

public final class ScaleSpec extends ComponentBase {
    private float scale;
    private float offset;

    public ScaleSpec(BaseSpec spec) {
      super(spec);
    }

    public final void setScale(float value) {
        this.scale = value;
    }

    public final float getOffset() {
        return this.offset;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setOffset(float value) {
        this.offset = value;
    }
}
