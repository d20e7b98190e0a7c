/*
 * Holds bottom, right and top integer bounds with plain accessors, all starting at zero.
 */
package app.forms.imaging.records;

import app.forms.imaging.emf.Prototype;

public final class BoxBounds extends BaseRecord {

    private int bottom;

    private int right;

    private int top;

    public int getBottom() {
        return this.bottom;
    }

    /**
     * Delegates straight to Prototype.copy; the only state in this class is three ints.
     */
    @Override
    public Prototype copy() {
        return super.copy();
    }

    public int getTop() {
        return this.top;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
