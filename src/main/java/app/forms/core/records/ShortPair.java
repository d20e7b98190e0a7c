package app.forms.core.records;

import app.forms.imaging.drawing.Rect2;

/**
 * Record with two shorts (a size: first is the width, second the height) and a bounds rectangle.
 */
public class ShortPair extends BaseRecord {
    /**
     * Both sizes are signed 16-bit values.
     */
    private short first;
    private short second;
    /**
     * Each record starts with its own Rect2, so getBounds returns null only after setBounds(null).
     */
    private Rect2 bounds = new Rect2();

    public final short getFirst() {
        return first;
    }

    public final void setFirst(short value) {
        this.first = value;
    }

    public final short getSecond() {
        return second;
    }

    public final void setSecond(short value) {
        this.second = value;
    }

    public final Rect2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rect2 value) {
        this.bounds = value;
    }
}
