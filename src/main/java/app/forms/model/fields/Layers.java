/*
 * Element holding a FloatPoint array; the reference passed to setItems is the same one getItems
 * hands back, with no copy made.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatPoint;

public final class Layers extends ElementBase {

    private FloatPoint[] items;

    public Layers(BaseSpec spec) {
        super(spec);
    }

    public FloatPoint[] getItems() {
        return items;
    }

    public void setItems(FloatPoint[] items) {
        this.items = items;
    }
}
