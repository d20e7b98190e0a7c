/*
 * Element field pairing a single float with an array of FloatPoints.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatPoint;

public final class FloatArrayField extends ElementBase {
    private float value;
    private FloatPoint[] items;

    public FloatArrayField(BaseSpec other) {
        super(other);
    }

    public final void setValue(float value) {
        this.value = value;
    }

    public final void setItems(FloatPoint[] items) {
        // The array reference is kept as passed, so later writes by the caller show through
        // getItems.
        this.items = items;
    }

    public final float getValue() {
        return value;
    }

    public final FloatPoint[] getItems() {
        return items;
    }
}
