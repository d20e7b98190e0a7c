/*
 * Holds the mutable state of one decoding step: an int position, an int length and a PaintValue
 * parent. Each is set and read through plain accessors, with no validation, defaults beyond
 * zero/null, or coupling between the fields.
 */
package lib.pdf.engine.core.decoding;

import app.forms.imaging.paint.PaintValue;

public final class DecodeContext {

    // field
    private int position;
    private int length;
    private PaintValue parent;

    // property
    public final int getPosition() {
        return this.position;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setParent(PaintValue value) {
        this.parent = value;
    }

    public final void setPosition(int value) {
        this.position = value;
    }

    public final PaintValue getParent() {
        return this.parent;
    }

    public final void setLength(int value) {
        this.length = value;
    }
}
