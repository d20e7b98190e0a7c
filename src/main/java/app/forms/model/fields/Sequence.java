/*
 * Element pairing an int count with a FloatPoint array. setCount and setItems are independent, so
 * count need not equal items.length, and items stays null until it is set.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatPoint;

public final class Sequence extends ElementBase {

    private int count;
    private FloatPoint[] items;

    public Sequence(BaseSpec spec) {
        super(spec);
    }

    public FloatPoint[] getItems() {
        return items;
    }

    public void setItems(FloatPoint[] items) {
        this.items = items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
