/*
 * Holds one XYZ triple of floats, which the profile header uses for its illuminant. It supplies
 * the copy, equality and text forms that the BaseValueSupplier overrides call for. Every copy goes
 * through copyTo, which overwrites all three components of its target.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;

class XyzColor extends BaseValueSupplier<XyzColor> {
    public float xComponent;
    public float yComponent;
    public float zComponent;

    public XyzColor() {
    }

    private XyzColor copy() {
        XyzColor xyzColor = new XyzColor();
        copyTo(xyzColor);
        return xyzColor;
    }

    /**
     * Compares with ==, so components must match exactly: NaN never equals itself, while 0.0 and
     * -0.0 count as equal.
     */
    private static boolean valuesEqual(XyzColor xyzColor, XyzColor xyzColor2) {
        return xyzColor.xComponent == xyzColor2.xComponent && xyzColor.yComponent == xyzColor2.yComponent && xyzColor.zComponent == xyzColor2.zComponent;
    }

    public static boolean valuesDiffer(XyzColor xyzColor, XyzColor xyzColor2) {
        return !valuesEqual(xyzColor, xyzColor2);
    }

    @Override
    public void setValue2(Object obj) {
        copyTo((XyzColor) obj);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        // Any argument that is not an XyzColor is unequal. Otherwise the three components are
        // compared exactly, as in valuesEqual.
        if (Conversions.isInstanceOf(obj, XyzColor.class)) {
            return valuesEqual(Conversions.requireValue(obj, XyzColor.class), this);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public final void copyTo(XyzColor xyzColor) {
        xyzColor.xComponent = this.xComponent;
        xyzColor.yComponent = this.yComponent;
        xyzColor.zComponent = this.zComponent;
    }

    @Override
    public String toString() {
        // Builds text of the form [X=...; Y=...; Z=...] from three appendFormat calls, each using
        // an F4 format item.
        TextBuilder textBuffer = new TextBuilder();
        textBuffer.appendFormat("[X={0:F4};", this.xComponent);
        textBuffer.appendFormat(" Y={0:F4};", this.yComponent);
        textBuffer.appendFormat(" Z={0:F4}]", this.zComponent);
        return textBuffer.toString();
    }
}
