/*
 * A BaseGeometry node holding an offset, a size value and its own bounds rectangle, built only
 * from an existing Frame2 node.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class Hatch extends BaseGeometry {

    /**
     * Both start at zero.
     */
    private int size8, offset;
    private Rect2 bounds;

    public Hatch(Frame2 node) {
        super(node);
        this.bounds = new Rect2();
    }

    public final void applyTo(Rect2 val) {
        val.copyTo(this.bounds);
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * setSize3 and getSize4 write and read the same field, size8.
     */
    public final void setSize3(int val) {
        this.size8 = val;
    }

    public final int getSize4() {
        return this.size8;
    }

    public final void setOffset(int val) {
        this.offset = val;
    }

}
