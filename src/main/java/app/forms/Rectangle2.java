/*
 * Mutable box defined by lower-left and upper-right coordinates, all of which start at zero, with
 * a deepClone that copies it.
 */
package app.forms;

import app.forms.runtime.core.system.ValueSupplier;

public final class Rectangle2 implements ValueSupplier {
    private double llx = 0D;

    public double getLly() {
        return this.lly;
    }

    private double urx = 0D;

    public double getUry() {
        return this.ury;
    }

    private double lly = 0D;

    private double ury = 0D;

    public double getLlx() {
        return this.llx;
    }

    public double getUrx() {
        return this.urx;
    }

    public void setLly(double value) {
        this.lly = value;
    }

    public void setUrx(double value) {
        this.urx = value;
    }

    public void setLlx(double value) {
        this.llx = value;
    }

    /**
     * Copies all four coordinates into a new box through the accessors. Because the coordinates
     * are primitive doubles, later changes to either box do not affect the other.
     */
    @Override
    public Object deepClone() {
        var box = new Rectangle2();
        box.setLlx(this.getLlx());
        box.setLly(this.getLly());
        box.setUrx(this.getUrx());
        box.setUry(this.getUry());
        return box;
    }

    public void setUry(double value) {
        this.ury = value;
    }
}
