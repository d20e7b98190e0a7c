/*
 * Mutable state of one spline knot: its x, its value, and the slope, second derivative and third
 * derivative that SplineInterpolator computes. duplicate and clone build copies through copyInto.
 */
package app.forms.imaging.internal.runtime.helpers;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class SplinePoint extends BaseValueSupplier<SplinePoint> implements Cloneable {
    public double x;
    public double value;
	public double linearCoeff;
	public double secondDerivative;
	public double cubicCoeff;
    @Override public void setValue2(Object value2) { copyInto((SplinePoint) value2); }
    @Override public Object getValueCopy(){
        return duplicate();
    }
    @Override public Object clone() {
        return duplicate();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SplinePoint)) return false;
        SplinePoint other = (SplinePoint) o;
        // Exact double comparison of all five fields, so a NaN field never matches and 0.0 matches
        // -0.0.
        return other.value == this.value && other.linearCoeff == this.linearCoeff &&
                other.secondDerivative == this.secondDerivative && other.cubicCoeff == this.cubicCoeff && other.x == this.x;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public SplinePoint duplicate() {
        SplinePoint duplicated = new SplinePoint();
        copyInto(duplicated);
        return duplicated;
    }
    /**
     * Overwrites every field of the argument with this point's fields; the argument must not be
     * null.
     */
    public void copyInto(SplinePoint copy) {
        copy.value = this.value;
        copy.linearCoeff = this.linearCoeff;
        copy.secondDerivative = this.secondDerivative;
        copy.cubicCoeff = this.cubicCoeff;
        copy.x = this.x;
    }
}
