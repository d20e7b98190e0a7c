/*
 * Element field grouping an int count, a FloatPoint array and a float ratio, each set
 * independently.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatPoint;

public final class MixedField extends ElementBase {
    private int count;
    private FloatPoint[] items;
    private float ratio;

    public MixedField(BaseSpec other) {
        super(other);
    }

    public final void setItems(FloatPoint[] items) {
        this.items = items;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final int getCount() {
        return count;
    }

    /**
     * count is not derived from items and is never checked against the array's length.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final float getRatio() {
        return ratio;
    }

    public final FloatPoint[] getItems() {
        return items;
    }
}
