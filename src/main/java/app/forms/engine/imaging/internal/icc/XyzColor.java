/*
 * A mutable XYZ colour triple that serves as the profile illuminant. Equality compares the three
 * floats exactly, and copies are made component by component.
 */
package app.forms.engine.imaging.internal.icc;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class XyzColor extends BaseValueSupplier<XyzColor>
{
  // X component of the XYZ color
  public float xValue;
  /**
   * Y component of the XYZ color
   */
  public float yValue;
  // Z component of the XYZ color
  public float zValue;

  public static boolean notEqual(XyzColor left, XyzColor right) {
    return !valuesEqual(left, right);
  }

  /**
   * Uses ==, so a NaN component never matches and 0.0 equals -0.0. Both arguments must be
   * non-null.
   */
  public static boolean valuesEqual(XyzColor left, XyzColor right) {
    return (left.xValue == right.xValue && left.yValue == right.yValue && left.zValue == right.zValue);
  }

  @Override
  public void setValue2(Object value) {
    copyInto((XyzColor)value);
  }

  @Override
  public Object getValueCopy() {
    return duplicate();
  }

  public boolean equals(Object other) {
    if (ReferenceUtil.refEquals(null, other))
    {
      return false;
    }
    // After the type check, any XyzColor with identical components counts as equal, through
    // valuesEqual.
    return (Conversions.isInstanceOf(other, XyzColor.class) && valuesEqual(Conversions.requireValue(other, XyzColor.class), this));
  }

  public int hashCode() {
    return super.hashCode();
  }

  public XyzColor duplicate() {
    XyzColor xyzColor = new XyzColor();
    copyInto(xyzColor);
    return xyzColor;
  }

  public String toString() {
    TextBuilder textBuffer = new TextBuilder();
    // Each component is printed with four decimal places.
    textBuffer.appendFormat("[X={0:F4};", this.xValue);
    textBuffer.appendFormat(" Y={0:F4};", this.yValue);
    textBuffer.appendFormat(" Z={0:F4}]", this.zValue);
    return textBuffer.toString();
  }

  public void copyInto(XyzColor target) {
    target.xValue = this.xValue;
    target.yValue = this.yValue;
    target.zValue = this.zValue;
  }
}
