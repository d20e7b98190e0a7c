/*
 * Base for tag curves that map [0,1] to a value through evaluate, with an optional sample table
 * that subclasses fill. inverse inverts a curve numerically by bisection on [0,1]. This needs
 * evaluate to be non-decreasing there.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.MathUtil;

abstract class Curve extends TagType {

    // Bisection search for the input in [min, max] whose curve value is closest to value.
    private float searchInverse(float value, float min, float minValue, float max, float maxValue) {
        // Targets at or beyond an end value return that end. Otherwise the interval is halved,
        // keeping the curve values at both ends, until it is at most 1e-5 wide (about 17 halvings
        // from width 1). Then the end whose value is nearer the target is returned.
        while (true) {
            if (value <= minValue) {
                return min;
            }
            else if (value >= maxValue) {
                return max;
            }
            else if (max - min <= 1e-5) {
                if (MathUtil.abs(value - minValue) < MathUtil.abs(maxValue - value)) {
                    return min;
                }
                else {
                    return max;
                }
            }
            else {
                float middle = (min + max) / 2;
                float result = this.evaluate(middle);
                if (value <= result) {
                    max = middle;
                    maxValue = result;
                }
                else {
                    min = middle;
                    minValue = result;
                }
            }
        }
    }

    protected float[] table = null;

    public abstract boolean isIdentity();

    public final float[] getTable() {
        return table;
    }

    public final void setTable(float[] value) {
        table = value;
    }

    /**
     * Seeds the search with the curve's values at 0 and 1, so a target outside them clamps to 0 or
     * 1.
     */
    public final float inverse(float value) {
        return searchInverse(value, 0, evaluate(0), 1, evaluate(1));
    }

    public abstract float evaluate(float value);
}
