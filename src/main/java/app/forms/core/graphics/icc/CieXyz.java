/*
 * Holds a colour as three float components X, Y and Z and gives it value semantics. equals
 * compares the three components, copyTo overwrites another instance's fields, and duplicate builds
 * a fresh instance through copyTo, which both clone and produce return.
 */
package app.forms.core.graphics.icc;

import app.forms.lib.core.system.text.TextBuilder;

final class CieXyz
    extends app.forms.core.util.base.TypedCollection<CieXyz>
{
    public CieXyz() {}

    public float xComponent, yComponent, zComponent;

    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof CieXyz)
            return componentsEqual((CieXyz)o, this);
        return false;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    private static boolean componentsEqual(CieXyz a, CieXyz b)
    {
        // Floats are compared with ==, so a NaN in any component makes two values unequal, while
        // 0.0 and -0.0 count as equal.
        return (
            (a.xComponent == b.xComponent) &&
            (a.yComponent == b.yComponent) &&
            (a.zComponent == b.zComponent));
    }

    public static boolean notEqual(CieXyz a, CieXyz b) {
        return !componentsEqual(a, b);
    }

    /**
     * Overwrites all three fields of other and leaves this instance unchanged.
     */
    public final void copyTo(CieXyz other)
    {
        other.xComponent = xComponent;
        other.yComponent = yComponent;
        other.zComponent = zComponent;
    }

    @Override public final Object clone() { return duplicate(); }

    @Override public final Object produce() { return duplicate(); }

    public final CieXyz duplicate() {
        CieXyz clone = new CieXyz();
        copyTo(clone);
        return clone;
    }

    @Override
    public final String toString() {
        // Builds text of the shape [X=…; Y=…; Z=…], with each value formatted by the F4 specifier.
        TextBuilder sb = new TextBuilder();
        sb.appendFormat("[X={0:F4};", xComponent);
        sb.appendFormat(" Y={0:F4};", yComponent);
        sb.appendFormat(" Z={0:F4}]", zComponent);
        return sb.toString();
    }
}
