/*
 * Extends ComponentBase with one float alpha value, built from a BaseSpec header; alpha starts at
 * 0 until setAlpha is called.
 */
package app.forms.model.fields;

public final class AlphaSpec extends ComponentBase {
    private float alpha;

    public AlphaSpec(BaseSpec spec) {
      super(spec);
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final void setAlpha(float value) {
        this.alpha = value;
    }
}
