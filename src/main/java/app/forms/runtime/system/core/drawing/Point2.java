/*
 * Integer x, y point whose equality, hash and invariant-culture string use both coordinates. Its
 * fields change only when it is the target of copyTo or setValue2 called on another instance.
 */
package app.forms.runtime.system.core.drawing;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

/**
 * Mutable integer point; copy, clone and getValueCopy return a new instance.
 */
@Annotation2
public class Point2 extends BaseValueSupplier<Point2> {
    private static final Point2 ORIGIN = new Point2();

    private int x;

    private int y;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void setValue2(Object obj) {
        copyTo((Point2) obj);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    public Point2 copy() {
        Point2 p = new Point2();
        copyTo(p);
        return p;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point2)) {
            return false;
        }

        Point2 p = (Point2) obj;
        return p.getX() == this.getX() && p.getY() == this.getY();
    }

    @Override
    public int hashCode() {
        // XOR of the coordinates, so (1, 2) and (2, 1) both hash to 3, and any point with x equal
        // to y hashes to 0.
        int hash = x;
        hash = hash ^ y;
        return hash;
    }

    public int getX() {
        return x;
    }

    @Override
    public String toString() {
        return StringUtils2.formatWith(CharsetUtil.getInvariantCulture(), "{{X={0}, Y={1}}}", x, y);
    }

    public int getY() {
        return y;
    }

    public void copyTo(Point2 p) {
        p.x = x;
        p.y = y;
    }
}
