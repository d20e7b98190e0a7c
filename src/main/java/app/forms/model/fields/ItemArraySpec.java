/*
 * Extends ElementBase with a count, an offset, an array of points and a transform rectangle.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

public final class ItemArraySpec extends ElementBase {
    private int count;
    private int offset;
    private FloatPoint items[];
    private FloatRectangle transform = new FloatRectangle();

    public ItemArraySpec(BaseSpec spec) {
        super(spec);
    }

    /**
     * The array is kept as the given reference, and getItems returns that same array, so edits
     * made through either one are seen by both.
     */
    public final void setItems(FloatPoint[] value) {
        this.items = value;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    /**
     * This stores rect.copy() instead of rect, and getTransform also returns a fresh copy() on
     * each call rather than the field, unlike the transform handling in IndexedSpec and ViewSpec.
     */
    public final void storeTransform(FloatRectangle rect) {
        this.transform = rect.copy();
    }

    public final int getCount() {
        return count;
    }

    public final int getOffset() {
        return offset;
    }

    public final FloatPoint[] getItems() {
        return items;
    }

    public final FloatRectangle getTransform() {
        return transform.copy();
    }

    public final void setOffset(int value) {
        this.offset = value;
    }
}
