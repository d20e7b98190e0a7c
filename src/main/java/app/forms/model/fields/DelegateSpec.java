/*
 * Extends ComponentBase with a Box reference that is stored and returned as the same object, with
 * no copy made.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.Box;

public final class DelegateSpec extends ComponentBase {
    private Box delegate;

    public DelegateSpec(BaseSpec spec) {
      super(spec);
    }

    public final void setDelegate(Box value) {
        this.delegate = value;
    }

    public final Box getDelegate() {
        return this.delegate;
    }
}
