/*
 * Holds four public, mutable coordinates llx, lly, urx and ury; the no-argument constructor sets
 * all four to zero, and the other assigns them in parameter order.
 */
package app.forms.fonts.core;

public class BoundingBox {
    public double llx;
    public double lly;
    public double urx;
    public double ury;

    public BoundingBox() {
        this.llx = 0.0d;
        this.lly = 0.0d;
        this.urx = 0.0d;
        this.ury = 0.0d;
    }

    public BoundingBox(double d, double d2, double d3, double d4) {
        this.llx = d;
        this.lly = d2;
        this.urx = d3;
        this.ury = d4;
    }
}
