/*
 * Element field gathering a Box source, a FloatPoint array, a short array and four ints: value,
 * index, limit and size2. Each member is set and read on its own; none is derived from another,
 * and the class does no bounds checking of index, limit or size2 against the arrays.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatPoint;

public final class ShortArrayField extends ElementBase {
    private Box source;
    private int value;
    private FloatPoint[] items;
    private short[] shorts;
    private int index;
    private int limit;
    private int size2;

    public ShortArrayField(BaseSpec other) {
        super(other);
    }

    public final int getSize2() {
        return size2;
    }

    public final FloatPoint[] getItems() {
        return items;
    }

    public final void setItems(FloatPoint[] items) {
        // The array is stored by reference, not copied, so the caller's later changes stay visible
        // here.
        this.items = items;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getValue() {
        return value;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setSize2(int size2) {
        this.size2 = size2;
    }

    public final Box getSource() {
        return source;
    }

    public final void setShorts(short[] shorts) {
        // Like items, the short array is kept as the same reference the caller passed.
        this.shorts = shorts;
    }

    public final void setSource(Box source) {
        // The Box reference is stored as given, with no copy.
        this.source = source;
    }

    public final short[] getShorts() {
        return shorts;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }
}
