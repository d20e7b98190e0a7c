/*
 * Element holding a FloatPoint array; setItems keeps the caller's array reference and getItems
 * returns that same array, so element changes are shared with the caller.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatPoint;

public final class Frames extends ElementBase {

    private FloatPoint[] items;

    public Frames(BaseSpec spec) {
        super(spec);
    }

    public FloatPoint[] getItems() {
        return items;
    }

    public void setItems(FloatPoint[] keyframes) {
        items = keyframes;
    }
}
