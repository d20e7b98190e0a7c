/*
 * BaseField subtype used as a plain holder: size, capacity, offset and index ints, a label, an
 * AffineTransform2 owner, PointF children and short codes. Nothing checks that the ints agree with
 * each other or with the array lengths, so callers must keep them consistent.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.AffineTransform2;
import app.forms.runtime.system.core.drawing.PointF;

public class TableRecord
extends BaseField {
    private int size;
    private int capacity;
    private AffineTransform2 owner;
    /**
     * children and codes are stored and returned as the same array references, so edits made
     * through any holder are seen by all others.
     */
    private PointF[] children;
    private int offset;
    private String label;
    private int index;
    private short[] codes;

    public TableRecord(Descriptor bucked) {
        super(bucked);
    }

    /**
     * Tests the sign bit of the 16-bit flag word. A negative high, such as (short)0x8000, makes
     * this true.
     */
    public final boolean hasFlag15() {
        return this.hasFlag(15);
    }

    public final short[] getCodes() {
        return this.codes;
    }

    public final void setSize(int n) {
        this.size = n;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setIndex(int n) {
        this.index = n;
    }

    public final void setCapacity(int n) {
        this.capacity = n;
    }

    public final void setChildren(PointF[] pointFArray) {
        this.children = pointFArray;
    }

    public final void setCodes(short[] sArray) {
        this.codes = sArray;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setLabel(String string) {
        this.label = string;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setOwner(AffineTransform2 bucked) {
        this.owner = bucked;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setOffset(int n) {
        this.offset = n;
    }

    public final PointF[] getChildren() {
        return this.children;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final AffineTransform2 getOwner() {
        return this.owner;
    }
}
