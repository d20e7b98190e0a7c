/*
 * Wraps a BaseSpec as a component that holds a single Box target, stored by reference and returned
 * with no checks.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.Box;

public final class Anchor extends ComponentBase {

    private Box target;

    public Anchor(BaseSpec spec) {
        super(spec);
    }

    public void setTarget(Box target) {
        this.target = target;
    }

    public Box getTarget() {
        return target;
    }
}
